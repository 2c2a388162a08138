// Stand-in for marcoscgdev's Licenser (no registry serves it): a dialog listing the libraries the app uses with their licences.
package com.marcoscg.licenser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** Lists each library with its licence; tapping one opens its page. */
public class LicenserDialog {
    private final Context context;
    private final List<Library> libraries = new ArrayList<>();

    public LicenserDialog(Context context) {
        this.context = context;
    }

    public LicenserDialog setLibrary(Library library) {
        libraries.add(library);
        return this;
    }

    public AlertDialog show() {
        CharSequence[] rows = new CharSequence[libraries.size()];
        for (int i = 0; i < rows.length; i++) rows[i] = libraries.get(i).name + "\n" + libraries.get(i).license.title;
        return new AlertDialog.Builder(context)
                .setTitle("Open source licenses")
                .setItems(rows, (d, which) -> context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(libraries.get(which).url))))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
