// Stand-in for the daimajia android-animations library's Techniques: the fades the app plays,
// each as the view alpha it runs from and to.
package com.daimajia.androidanimations.library;

public enum Techniques {
    FadeIn(0f, 1f), FadeOut(1f, 0f);

    final float fromAlpha;
    final float toAlpha;

    Techniques(float fromAlpha, float toAlpha) {
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }
}
