package com.garriza.campaign158;

import android.widget.Spinner;

import org.robolectric.annotation.Implements;

/**
 * SpinnerAsOnDevice for the concrete Spinner class. Once an earlier test class in the same
 * sandbox has made a Spinner (a layout with a spinner), Robolectric keeps Spinner's shadow as
 * ShadowAbsSpinner even after SpinnerAsOnDevice is configured for AbsSpinner, and setSelection
 * then fails its cast; naming Spinner itself makes the change reach it.
 */
@Implements(Spinner.class)
public class SpinnerAsOnDeviceForSpinner extends SpinnerAsOnDevice {
}
