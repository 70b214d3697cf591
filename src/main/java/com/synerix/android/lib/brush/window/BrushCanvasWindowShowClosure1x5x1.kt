/*
 * A function object that writes the brush view's current mode name into a Bundle under "mode". It
 * holds the binding so the mode is read at call time, not when the object is created.
 */
package com.synerix.android.lib.brush.window

import android.os.Bundle
import databinding.BrushBinding

internal class BrushCanvasWindowShowClosure1x5x1(brushBinding: BrushBinding) : (Bundle) -> Unit {
    internal final val brushBinding: BrushBinding

    init {
        var brushBinding: BrushBinding = brushBinding;
        this.brushBinding = brushBinding;

    }
    public override fun invoke(bundle: Bundle): Unit {
        bundle.putString("mode", brushBinding.brushView.curMode.name);
    }
}
