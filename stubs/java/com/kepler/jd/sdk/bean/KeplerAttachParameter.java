// Stands in for JD Kepler's KeplerAttachParameter: extra parameters of a page open (the app sets none).
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
