package com.netflix.nfgsdk.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;

import com.netflix.nfgsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A view binding inflates its layout and finds every view it names. */
@RunWith(RobolectricTestRunner.class)
public class PinDialogBindingTest {
    @Test
    public void inflatesThePinDialog() {
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat));
        PinDialogBinding binding = PinDialogBinding.inflate(inflater, null);

        assertSame(binding.pinInput, binding.getRoot().findViewById(R.id.pin_input));
        assertSame(binding.message, binding.getRoot().findViewById(R.id.pin_message));
        assertEquals(View.GONE, binding.progressSpinner.getVisibility());
    }
}
