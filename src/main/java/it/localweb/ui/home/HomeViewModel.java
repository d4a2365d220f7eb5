/*
 * Declares an empty ViewModel with no state or methods of its own.
 */
package it.localweb.ui.home;

import androidx.lifecycle.ViewModel;

public class HomeViewModel extends ViewModel {
}
