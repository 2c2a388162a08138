/*
 * Builds camera and document-picker intents for launchers the caller owns, and turns the matching
 * activity result into DocumentItems. startCamera remembers the photo file it asks the camera to
 * write. manipulateAttachments reads that file only when the result carries no picked URIs, and
 * then forgets it. Each camera launch's result should therefore be passed back before the next
 * camera launch. Picked documents are described through the content resolver; a captured photo is
 * shrunk first when a maximum size is set. Instances come only from AttachmentBuilder.
 */
package com.wellarix.a4do.modules.attachmentManager.managers;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;

import com.wellarix.a4do.modules.attachmentManager.models.DocumentItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Set;

/**
 * Takes a photo with the camera or picks files, through the launchers the caller registered, and turns the
 * result into DocumentItems. A photo larger than the maximum photo size is saved again at a lower JPEG
 * quality until it fits.
 */
public class AttachmentManager {
    private static final String AUTHORITY = "com.wellarix.a4do.attachmentmanager";

    private final Activity activity;
    private final boolean allowMultiple;
    private final long maxPhotoSize;
    private final String[] filesMimeTypes;
    private final Set<HideOption> hidden;
    /**
     * Set by startCamera and cleared by every call to manipulateAttachments, whatever the result.
     */
    private File pendingPhoto;

    private AttachmentManager(AttachmentBuilder b) {
        activity = b.activity;
        allowMultiple = b.allowMultiple;
        maxPhotoSize = b.maxPhotoSize;
        filesMimeTypes = b.filesMimeTypes;
        hidden = b.hidden;
    }

    public void startCamera(ActivityResultLauncher<Intent> launcher) {
        if (launcher == null || hidden.contains(HideOption.CAMERA)) return;
        // The timestamp in the name gives each capture its own file in the app's cache directory.
        pendingPhoto = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        // FileProvider turns this private file into a content URI for the camera app, and the
        // write grant lets that app store the photo there.
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, pendingPhoto);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        launcher.launch(intent);
    }

    public void openFileSystem(ActivityResultLauncher<Intent> launcher) {
        if (launcher == null) return;
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("*/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        if (filesMimeTypes != null && filesMimeTypes.length > 0) intent.putExtra(Intent.EXTRA_MIME_TYPES, filesMimeTypes);
        launcher.launch(intent);
    }

    /** What the camera or the file picker returned; null when nothing was taken or picked. */
    public ArrayList<DocumentItem> manipulateAttachments(Activity activity, int resultCode, Intent data) {
        // Cancel or failure gives null. An empty list instead means a successful result that
        // brought nothing usable.
        if (resultCode != Activity.RESULT_OK) {
            pendingPhoto = null;
            return null;
        }
        ArrayList<DocumentItem> items = new ArrayList<>();
        // When the result carries no URI it is taken to be the camera's, and the photo is read
        // from the pending file.
        if (data != null && (data.getData() != null || data.getClipData() != null)) {
            ClipData clip = data.getClipData();
            // Multiple selection arrives as ClipData, which is read in preference to the single
            // URI.
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) items.add(describe(activity.getContentResolver(), clip.getItemAt(i).getUri()));
            } else {
                items.add(describe(activity.getContentResolver(), data.getData()));
            }
        } else if (pendingPhoto != null && pendingPhoto.exists()) {
            shrink(pendingPhoto);
            // The size is read after shrinking, so it is the size as stored.
            items.add(new DocumentItem(Uri.fromFile(pendingPhoto), pendingPhoto.getName(), pendingPhoto.length(), "image/jpeg"));
        }
        pendingPhoto = null;
        return items;
    }

    private static DocumentItem describe(ContentResolver resolver, Uri uri) {
        // The last path segment and a null size stay when the provider gives no row, leaves these
        // columns out, or leaves them null.
        String name = uri.getLastPathSegment();
        Long size = null;
        // try-with-resources accepts a null cursor and simply doesn't close it.
        try (Cursor c = resolver.query(uri, null, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                int n = c.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int s = c.getColumnIndex(OpenableColumns.SIZE);
                if (n >= 0 && !c.isNull(n)) name = c.getString(n);
                if (s >= 0 && !c.isNull(s)) size = c.getLong(s);
            }
        }
        return new DocumentItem(uri, name, size, resolver.getType(uri));
    }

    private void shrink(File photo) {
        // A maximum of 0 or less turns shrinking off.
        if (maxPhotoSize <= 0 || photo.length() <= maxPhotoSize) return;
        Bitmap bitmap = BitmapFactory.decodeFile(photo.getPath());
        if (bitmap == null) return;
        // Example: with a maximum of 500,000 bytes and a 2,000,000-byte photo, the decoded bitmap
        // is saved at quality 90, then 80 and so on. It stops at the first size at or under
        // 500,000; after the pass at 10 the file is kept however large it is. Each pass encodes
        // from the same decoded bitmap, so the losses don't add up.
        for (int quality = 90; quality >= 10 && photo.length() > maxPhotoSize; quality -= 10) {
            // FileOutputStream truncates the file, so its length reflects only this pass.
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } catch (IOException e) {
                return;
            }
        }
    }

    public static class AttachmentBuilder {
        private final Activity activity;
        private boolean allowMultiple;
        private long maxPhotoSize;
        private String[] filesMimeTypes;
        /**
         * Starts empty, so every source is available until hide is called.
         */
        private final Set<HideOption> hidden = EnumSet.noneOf(HideOption.class);

        public AttachmentBuilder(Activity activity) {
            this.activity = activity;
        }

        /** The title of the source chooser; the app opens its sources directly, so none is shown. */
        public AttachmentBuilder setUiTitle(String title) {
            return this;
        }

        public AttachmentBuilder allowMultiple(boolean allow) {
            allowMultiple = allow;
            return this;
        }

        public AttachmentBuilder asBottomSheet(boolean bottomSheet) {
            return this;
        }

        public AttachmentBuilder setOptionsTextColor(int color) {
            return this;
        }

        public AttachmentBuilder hide(HideOption option) {
            hidden.add(option);
            return this;
        }

        /**
         * In bytes, compared with File.length of the captured photo.
         */
        public AttachmentBuilder setMaxPhotoSize(long bytes) {
            maxPhotoSize = bytes;
            return this;
        }

        public AttachmentBuilder galleryMimeTypes(String[] mimeTypes) {
            return this;
        }

        public AttachmentBuilder filesMimeTypes(String[] mimeTypes) {
            filesMimeTypes = mimeTypes;
            return this;
        }

        public AttachmentManager build() {
            return new AttachmentManager(this);
        }
    }
}
