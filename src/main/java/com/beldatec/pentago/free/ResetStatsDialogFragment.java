package com.beldatec.pentago.free;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Asks to confirm clearing the statistics; yes hands on to the listener.
 */
public class ResetStatsDialogFragment extends DialogFragment {

    private Context context;
    private StatisticsResetListener statisticsResetListener;

    /** The system rebuilds a shown dialog with this after a screen turn; onAttach fills it in. */
    public ResetStatsDialogFragment() {
    }

    public ResetStatsDialogFragment(Context context, StatisticsResetListener statisticsResetListener) {
        this.context = context;
        this.statisticsResetListener = statisticsResetListener;
    }

    /** A rebuilt dialog answers the screen it is shown over. */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (statisticsResetListener == null) {
            this.context = context;
            this.statisticsResetListener = (StatisticsResetListener) context;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(context)
                .setMessage(R.string.statistics_reset_question)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> statisticsResetListener.statisticsReset())
                .setNegativeButton(android.R.string.no, null)
                .create();
    }
}
