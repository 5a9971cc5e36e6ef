/*
 * Sends every click to the owning CtaLayout's onCtaButtonClick.
 */
package app.core;

import android.view.View;

class CtaClickListener implements View.OnClickListener
    {
    private final CtaLayout owner;

    public CtaClickListener(CtaLayout owner)
        {
        this.owner = owner;
        }

    @Override
    public void onClick(View view)
        {
        this.owner.onCtaButtonClick(view);
        }
    }
