package com.fenmeria.app.base;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items. Subclasses create and bind the view holders.
 */
public abstract class RVBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private final List<T> items = new ArrayList<>();

  public T getItem(int position) {
    return items.get(position);
  }

  public List<T> getItems() {
    return items;
  }

  /**
   * The items are copied, so later changes to the given list do not reach the adapter.
   */
  public void setItems(List<T> items) {
    this.items.clear();
    this.items.addAll(items);
    notifyDataSetChanged();
  }

  public void addItems(List<T> items) {
    int start = this.items.size();
    this.items.addAll(items);
    notifyItemRangeInserted(start, items.size());
  }

  public void addItem(T item, int position) {
    items.add(position, item);
    notifyItemInserted(position);
  }

  public void removeItem(int position) {
    items.remove(position);
    notifyItemRemoved(position);
  }

  /**
   * Replaces the equal item in the list and redraws its row. Does nothing if no item is equal.
   */
  public void updateItem(T item) {
    updateItem(item, true);
  }

  /**
   * Without notify the row is not redrawn, for rows whose views already show the new value.
   */
  public void updateItem(T item, boolean notify) {
    int position = items.indexOf(item);
    if (position != -1) {
      items.set(position, item);
      if (notify) {
        notifyItemChanged(position);
      }
    }
  }

  /**
   * A position of -1 (not known) falls back to finding the equal item.
   */
  public void updateItem(T item, int position) {
    if (position == -1) {
      updateItem(item);
    } else {
      items.set(position, item);
      notifyItemChanged(position);
    }
  }

  public boolean isEmpty() {
    return items.isEmpty();
  }

  @Override
  public int getItemCount() {
    return items.size();
  }
}
