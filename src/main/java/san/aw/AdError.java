/*
 * Final fields pair an error code and sub-code with an AdFormatInfo and two tracker lists, which
 * the constructor passes through Preconditions null checks. The lists are kept by reference and
 * the add methods append into them, so callers must pass mutable lists and will see the additions.
 */
package san.aw;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

import util.Preconditions;

public final class AdError implements Serializable {
    private final int code;
    @NonNull
    private final AdFormatInfo format;
    @NonNull
    private final List<Tracker> clickTrackers;
    private final int subCode;

    @NonNull
    private final List<Tracker> creativeViewTrackers;


    public AdError(int _code, int _subCode, @NonNull AdFormatInfo _format, @NonNull List<Tracker> _clickTrackers, @NonNull List<Tracker> _creativeViewTrackers) {
        Preconditions.requireNonNull(_format);
        Preconditions.checkNotNull(_clickTrackers, "clickTrackers cannot be null");
        Preconditions.checkNotNull(_creativeViewTrackers, "creativeViewTrackers cannot be null");
        code = _code;
        subCode = _subCode;
        format = _format;
        clickTrackers = _clickTrackers;
        creativeViewTrackers = _creativeViewTrackers;
    }

    public final int getCode() {
        return code;
    }

    public final int getSubCode() {
        return subCode;
    }

    @NonNull
    public final AdFormatInfo getFormat() {
        return format;
    }


    public final void addCreativeViewTrackers(@NonNull List<Tracker> _creativeViewTrackers) {
        Preconditions.checkNotNull(_creativeViewTrackers, "creativeViewTrackers cannot be null");
        // addAll on an unmodifiable list throws UnsupportedOperationException.
        creativeViewTrackers.addAll(_creativeViewTrackers);
    }

    public final void addClickTrackers(@NonNull List<Tracker> _clickTrackers) {
        Preconditions.checkNotNull(_clickTrackers, "clickTrackers cannot be null");
        clickTrackers.addAll(_clickTrackers);
    }

    @NonNull
    public final List<Tracker> getCreativeViewTrackers() {
        return creativeViewTrackers;
    }
}
