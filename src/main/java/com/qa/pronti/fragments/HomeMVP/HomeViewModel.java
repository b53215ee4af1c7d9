/*
 * Declares an AndroidX ViewModel subclass that adds no state or behavior.
 */
package com.qa.pronti.fragments.HomeMVP;

import androidx.lifecycle.ViewModel;

public class HomeViewModel extends ViewModel {

}
