// Stands in for Matisse's MimeType: the kind of media a pick request asks for.
package com.zhihu.matisse;

public class MimeType {

    /** A MIME type pattern such as "image/*". */
    public final String pattern;

    private MimeType(String pattern) {
        this.pattern = pattern;
    }

    public static MimeType ofImage() {
        return new MimeType("image/*");
    }

    public static MimeType ofVideo() {
        return new MimeType("video/*");
    }
}
