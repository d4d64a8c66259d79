// Stand-in for an outside SDK service class that ApplicationModule lists in its injects; the
// real class is not available to this project, and nothing here calls it.
package com.adobe.dps.sdk;

public class ViewerSdkService {
    public static class SdkBinder {
    }
}
