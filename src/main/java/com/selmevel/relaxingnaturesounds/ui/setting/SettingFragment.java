package com.selmevel.relaxingnaturesounds.ui.setting;

import com.selmevel.relaxingnaturesounds.base.BaseFragment;

/**
 * The Settings section; it has no content of its own yet.
 */
public class SettingFragment extends BaseFragment {
}
