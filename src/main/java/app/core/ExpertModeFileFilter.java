/*
 * File filter that passes each decision to ExpertModeProviderActivity.isAcceptedFile; the shared
 * INSTANCE holds no state, so one object serves every caller.
 */
package app.core;

import com.dradatro.android.common.ui.activities.ExpertModeProviderActivity;

import java.io.File;
import java.io.FileFilter;

public class ExpertModeFileFilter implements FileFilter {
    public static final ExpertModeFileFilter INSTANCE = new ExpertModeFileFilter();
    @Override
    public boolean accept(File file) {
        return ExpertModeProviderActivity.isAcceptedFile(file);
    }
}
