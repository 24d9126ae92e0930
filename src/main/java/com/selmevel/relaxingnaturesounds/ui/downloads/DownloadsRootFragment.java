package com.selmevel.relaxingnaturesounds.ui.downloads;

import com.selmevel.relaxingnaturesounds.base.BaseFragment;

/**
 * The Downloads section; it has no content of its own yet.
 */
public class DownloadsRootFragment extends BaseFragment {
}
