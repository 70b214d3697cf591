// Stand-in for PhotoView (com.github.chrisbanes:PhotoView): the zoom levels of a PhotoView.
package com.github.chrisbanes.photoview;

public class PhotoViewAttacher {
    private float minimumScale = 1f;
    private float mediumScale = 1.75f;
    private float maximumScale = 3f;

    public void setScaleLevels(float minimumScale, float mediumScale, float maximumScale) {
        this.minimumScale = minimumScale;
        this.mediumScale = mediumScale;
        this.maximumScale = maximumScale;
    }
}
