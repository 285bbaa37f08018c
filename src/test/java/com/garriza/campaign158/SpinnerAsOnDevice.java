package com.garriza.campaign158;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's own spinner shadow reports a setSelection to the listener at once; on a device
 * the report comes with the spinner's next layout. The option rows set their selection while the
 * list binds them, so the tests need the device's order.
 */
@Implements(AbsSpinner.class)
public class SpinnerAsOnDevice extends ShadowAbsSpinner {

    @RealObject
    private AbsSpinner realSpinner;

    @Implementation
    protected void setSelection(int position) {
        reflector(AbsSpinnerReflector.class, realSpinner).setSelection(position);
    }

    /**
     * The same for Spinner itself: once another test class has made a Spinner in the shared
     * sandbox, Robolectric keeps that class's first shadow unless Spinner is named too.
     */
    @Implements(android.widget.Spinner.class)
    public static class OnSpinner extends SpinnerAsOnDevice {
    }

    @ForType(AbsSpinner.class)
    interface AbsSpinnerReflector {
        @Direct
        void setSelection(int position);
    }
}
