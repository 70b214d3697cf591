// Stands in for the root androidx.databinding.DataBinderMapperImpl that the data-binding compiler generates for the app:
// it adds the top module's mapper (com.qualevel.android.liteapp), whose dependencies bring in every other module's mapper.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.qualevel.android.liteapp");
    }
}
