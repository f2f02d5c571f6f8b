// Stands in for JD Kepler's KelperTask: the handle of a page open, which finishes at once here.
package com.kepler.jd.sdk.bean;

public class KelperTask {
}
