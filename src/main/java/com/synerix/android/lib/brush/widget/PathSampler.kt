/*
 * Samples an android.graphics.Path into parallel x and y arrays of points along its length. On API
 * 26 and later it uses Path.approximate with a 0.1 error tolerance. On earlier versions it walks
 * the path with PathMeasure, placing at most 100 evenly spaced samples across all contours. Both
 * routes produce triples of length fraction, x and y, and the fraction is dropped when xs and ys
 * are filled.
 */
package com.synerix.android.lib.brush.widget

import android.graphics.Path
import android.graphics.PathMeasure
import android.os.Build

public class PathSampler(path: Path) {
    public final var xs: FloatArray?
    public final var ys: FloatArray?

    init {
        var path: Path = path;
        var precision: Float = 0.1f;
        var points: FloatArray;
        if (Build.VERSION.SDK_INT >= 26) {
            points = path.approximate(precision);
        } else {
            var pathMeasure: PathMeasure = PathMeasure(path, false);
            var startPoints: ArrayList<Float> = arrayListOf();
            var distance: Float = 0.0f;
            // startPoints holds cumulative contour starts, so contour k spans startPoints[k] to
            // startPoints[k+1]; contours of length 3 and 5 give [0, 3, 8].
            startPoints.add(distance);
            do {
                distance += pathMeasure.length;
                startPoints.add(distance);
            } while (pathMeasure.nextContour());

            // A fresh PathMeasure starts again at the first contour, because the loop above left
            // the old one past the last.
            pathMeasure = PathMeasure(path, false);

            // One sample per 0.1 of total length, plus one, capped at 100: a length of 5 gives
            // min(100, 51) = 51.
            var numSamplePoints: Int = Math.min(100, (distance / precision).toInt() + 1);
            points = FloatArray(numSamplePoints * 3);
            var point: FloatArray = FloatArray(2);

            var contourIndex: Int = 0;
            var sampleDistance: Float = distance / (numSamplePoints - 1);

            var currentDistance: Float = 0.0f;
            for (i in 0..(numSamplePoints - 1)) {
                pathMeasure.getPosTan(currentDistance - startPoints[contourIndex], point, null);
                points[i * 3 + 0] = currentDistance / distance;
                points[i * 3 + 1] = point[0];
                points[i * 3 + 2] = point[1];

                currentDistance = Math.min(currentDistance + sampleDistance, distance);
                // Skips every contour that ends before the new distance, so getPosTan receives an
                // offset within the contour that actually contains it.
                while (startPoints[contourIndex + 1] < currentDistance) {
                    pathMeasure.nextContour();
                    contourIndex++;
                }
            }

            // Pins the last fraction to exactly 1 in case the accumulated float steps fell short
            // of the full length.
            points[(numSamplePoints - 1) * 3 + 0] = 1.0f;
        }

        var numSamplePoints: Int = points.size / 3;

        xs = FloatArray(numSamplePoints);
        ys = FloatArray(numSamplePoints);

        var i: Int = 0;
        var index: Int = 0;
        while (i < numSamplePoints) {
            var t: Float = points[index++];
            xs!![i] = points[index++];
            ys!![i] = points[index++];
            i++;
        }
    }
}
