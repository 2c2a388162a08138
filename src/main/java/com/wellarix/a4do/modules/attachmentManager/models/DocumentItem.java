package com.wellarix.a4do.modules.attachmentManager.models;

import android.net.Uri;

/** A picked or captured file: where it is, its name (which the user may change), size and type. */
public class DocumentItem {
    private final Uri uri;
    private String fileName;
    private final Long size;
    private final String mimeType;

    public DocumentItem(Uri uri, String fileName, Long size, String mimeType) {
        this.uri = uri;
        this.fileName = fileName;
        this.size = size;
        this.mimeType = mimeType;
    }

    public Uri getUri() {
        return uri;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Long getSize() {
        return size;
    }

    public String getMimeType() {
        return mimeType;
    }
}
