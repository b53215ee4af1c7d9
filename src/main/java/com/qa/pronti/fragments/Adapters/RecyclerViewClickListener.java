/*
 * Callback for row taps, which receives the tapped view and its adapter position.
 */
package com.qa.pronti.fragments.Adapters;

import android.view.View;

public interface RecyclerViewClickListener {
	void onClick(View view, int position);
}
