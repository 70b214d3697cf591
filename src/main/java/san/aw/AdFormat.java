/*
 * Serializable holder of one AdFormatInfo, exposed by getFormat; the constructor runs
 * Preconditions null checks on it and on both tracker lists before storing it.
 */
package san.aw;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

import util.Preconditions;

public final class AdFormat implements Serializable {
    @NonNull
    private final AdFormatInfo format;


    public AdFormat(@NonNull AdFormatInfo _format, @NonNull List<Tracker> _customEventClassNames, @NonNull List<Tracker> _wrappedWaterfallUrls) {
        Preconditions.requireNonNull(_format);
        Preconditions.requireNonNull(_customEventClassNames);
        Preconditions.requireNonNull(_wrappedWaterfallUrls);
        format = _format;
    }

    @NonNull
    public final AdFormatInfo getFormat() {
        return format;
    }

}
