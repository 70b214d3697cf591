package com.synerix.android.lib.media.editor.widget;

import com.synerix.android.lib.recorder.util.FileUtils;

import java.util.HashMap;

public final class LogMessageSupplier implements ge.a_2 {
    public final int kind;

    public LogMessageSupplier(int i) {
        kind = i;
    }

    public final Object invoke() {
        switch (kind) {
            case 0 :
                String tag = VideoRangeSeekBarView.TAG;
                return "onTouchEvent:action up";
            default :
                HashMap<String, String> hashMap = FileUtils.valueMap;
                return "Exception while closing InputStream";
        }
    }
}
