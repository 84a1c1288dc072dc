// Stand-in for the Google Play in-app billing sample helper class SkuDetails (billing not
// available here): details of a product; the stand-in inventory holds none.
package com.bellevo.platform.sdk.googleplay.util;

public class SkuDetails {
}
