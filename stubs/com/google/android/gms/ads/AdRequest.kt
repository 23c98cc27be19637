// Stand-in for Google Mobile Ads' AdRequest (an ad service, not rebuilt): carries nothing.
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        /**
         * Unlike the real Builder, this one has no setters.
         */
        fun build() = AdRequest()
    }
}
