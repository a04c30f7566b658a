package com.veldalin.android.entity;

/**
 * Holder for a saved map's data. No caller reads or sets a field yet.
 */
public class SaveMapDataBean {
}
