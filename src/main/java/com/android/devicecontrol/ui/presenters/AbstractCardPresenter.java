package com.android.devicecontrol.ui.presenters;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

import com.android.devicecontrol.ui.models.Card;

/**
 * A base presenter for card views that show {@link Card} items within this package. This class is
 * a helper for creating new card presenters.
 *
 * @param <T> Extend BaseCardView of the type you want to present
 */
public abstract class AbstractCardPresenter<T extends BaseCardView> extends Presenter {

  private static final String TAG = "AbstractCardPresenter";
  private final Context mContext;

  public AbstractCardPresenter(Context context, int themeResId) {
    // Wrapping in the card theme lets every view built from getContext() pick up the themeResId
    // style.
    this.mContext = new ContextThemeWrapper(context, themeResId);
  }

  /** Get the context that was passed to the constructor, themed with the card style. */
  public Context getContext() {
    return mContext;
  }

  /**
   * Final so that subclasses only build the view in onCreateView. The parent is not passed to
   * them.
   */
  @Override
  public final Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
    T cardView = onCreateView();
    return new Presenter.ViewHolder(cardView);
  }

  @Override
  public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object data) {
    // Unchecked casts: every adapter item must be a Card, and the view must be the T made by
    // onCreateView, or a ClassCastException is thrown.
    onBindViewHolder((Card) data, (T) viewHolder.view);
  }

  @Override
  public final void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    onUnbindViewHolder((T) viewHolder.view);
  }

  /** @see Presenter#onCreateViewHolder(ViewGroup) */
  protected abstract T onCreateView();

  /** @see Presenter#onBindViewHolder(Presenter.ViewHolder, Object) */
  public abstract void onBindViewHolder(Card data, T cardView);

  /** @see Presenter#onUnbindViewHolder(Presenter.ViewHolder) */
  public void onUnbindViewHolder(T cardView) {}
}
