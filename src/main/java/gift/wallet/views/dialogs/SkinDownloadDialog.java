/*
 * Full-screen, non-cancelable progress dialog for a theme download. It registers with the shared
 * theme downloader when created, mirrors reported progress on its bar, fills the bar and closes on
 * success, and unregisters whenever it is dismissed.
 */
package gift.wallet.views.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import gift.wallet.R;
import gift.wallet.modules.config.ThemeDownloader;
import gift.wallet.views.hprob.HorizontalProgressBar;

public class SkinDownloadDialog extends BaseDialog implements ThemeDownloader.DownloadListener {
    private Context context;
    private HorizontalProgressBar progressBar;

    public SkinDownloadDialog(Context context) {
        super(context, R.style.BaseDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_skin_download);

        // Registered before the progress bar is looked up, which is why the callbacks check the
        // bar for null.
        ThemeDownloader.getInstance().addListener(this);

        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setCancelable(false);

        progressBar = findViewById(R.id.skin_download_progress_bar);
    }


    @Override
    public void onSuccess(String config) {
        if (progressBar != null) {
            progressBar.setPercent(100);
        }
        dismiss();
    }

    @Override
    public void onError(String config) {

    }

    @Override
    public void onProgress(String config, int percent) {
        // Negative progress values are shown as 0; for example -5 draws an empty bar.
        if (percent < 0) {
            percent = 0;
        }

        if (progressBar != null) {
            progressBar.setPercent(percent);
        }
    }

    @Override
    public void dismiss() {
        ThemeDownloader.getInstance().removeListener(this);
        super.dismiss();
    }
}
