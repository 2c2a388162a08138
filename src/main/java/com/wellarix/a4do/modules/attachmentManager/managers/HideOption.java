package com.wellarix.a4do.modules.attachmentManager.managers;

/** A source the chooser leaves out. */
public enum HideOption {
    CAMERA, GALLERY, DOCUMENT
}
