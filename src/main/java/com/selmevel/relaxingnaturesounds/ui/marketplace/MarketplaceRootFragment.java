package com.selmevel.relaxingnaturesounds.ui.marketplace;

import com.selmevel.relaxingnaturesounds.base.BaseFragment;

/**
 * The Marketplace section; it has no content of its own yet.
 */
public class MarketplaceRootFragment extends BaseFragment {
}
