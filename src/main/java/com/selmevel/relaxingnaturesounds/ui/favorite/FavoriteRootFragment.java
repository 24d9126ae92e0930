package com.selmevel.relaxingnaturesounds.ui.favorite;

import com.selmevel.relaxingnaturesounds.base.BaseFragment;

/**
 * The Favorite section; it has no content of its own yet.
 */
public class FavoriteRootFragment extends BaseFragment {
}
