package com.beldatec.pentago.free;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Tells the player that Hard is only in the paid version.
 */
public class HardDifficultyDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.hard_paid_only)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
