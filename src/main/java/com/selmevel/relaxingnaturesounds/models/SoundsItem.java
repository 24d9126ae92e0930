package com.selmevel.relaxingnaturesounds.models;

/**
 * A sound of a category; MainActivity keeps the ones it animates.
 */
public class SoundsItem {
}
