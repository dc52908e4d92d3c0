package com.zenderia.kidsbang;

import android.widget.AbsSpinner;
import android.widget.SpinnerAdapter;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAdapterView;

/**
 * Robolectric's own AbsSpinner shadow tells the OnItemSelectedListener on every setSelection, even
 * of the item already selected; a phone tells it only when the selection changes (at layout). With
 * this empty shadow in its place (robolectric.properties) the framework's Gallery runs as on a phone.
 */
@Implements(AbsSpinner.class)
public class RealAbsSpinner extends ShadowAdapterView<SpinnerAdapter> {
}
