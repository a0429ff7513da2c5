/*
 * Looks up the required RecyclerView and stores it in the activity's field after the base activity
 * bindings. On unbind it lets the parent release its bindings first, then nulls that field.
 */
package com.jaldelin.snap.ui;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.jaldelin.snap.R;

public class PdfRendererActivity_ViewBinding<T extends PdfRendererActivity> extends BaseActivity_ViewBinding<T>
{
  @UiThread
  public PdfRendererActivity_ViewBinding(T target, View source)
  {
    super(target, source);

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind()
  {
    T target = this.target;

    super.unbind();

    target.recyclerView = null;
  }
}
