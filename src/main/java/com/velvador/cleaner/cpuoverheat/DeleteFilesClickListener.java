/*
 * Click handler that deletes each path in JunkDetailFragment's shared static filePaths list and
 * then dismisses the dialog.
 */
package com.velvador.cleaner.cpuoverheat;

import android.view.View;

import java.io.File;

import com.velvador.cleaner.cpuoverheat.junk.JunkDetailFragment;

class DeleteFilesClickListener implements View.OnClickListener {
    final DisplaySettingDialog holder;

    DeleteFilesClickListener(DisplaySettingDialog holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        for (String filePath : JunkDetailFragment.filePaths) {
            File delFile = new File(filePath);
            if (delFile != null) {
                // The result of delete is not checked, so a path that cannot be removed does not
                // stop the loop. An empty list deletes nothing.
                delFile.delete();
            }
        }
        holder.dialog.dismiss();
    }
}
