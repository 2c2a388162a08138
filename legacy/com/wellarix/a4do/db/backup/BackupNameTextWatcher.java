/*
 * Keeps the dialog's m.POSITIVE control enabled only while the watched field holds at least one
 * character. Each callback reads the field's current text instead of its arguments, so all three
 * apply the same rule.
 */
package com.wellarix.a4do.DB.backup;

import android.text.Editable;
import android.text.TextWatcher;

import com.rengwuxian.materialedittext.MaterialEditText;

import e.a.b.c_2;
import e.a.b.m;
import e.a.b.n.a;

public final class BackupNameTextWatcher implements TextWatcher {
    final c_2 dialog;
    final MaterialEditText editText;

    BackupNameTextWatcher(c_2 baseDialog, MaterialEditText materialEditText) {
        this.dialog = baseDialog;
        this.editText = materialEditText;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        a.a(this.dialog, m.POSITIVE).setEnabled(this.editText.getText().toString().length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Runs before the edit takes effect, so it sees the old text; onTextChanged and
        // afterTextChanged run later and overwrite its result.
        a.a(this.dialog, m.POSITIVE).setEnabled(this.editText.getText().toString().length() > 0);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        a.a(this.dialog, m.POSITIVE).setEnabled(this.editText.getText().toString().length() > 0);
    }
}
