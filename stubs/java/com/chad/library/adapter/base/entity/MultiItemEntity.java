// Stand-in for the BaseRecyclerViewAdapterHelper library: written for this project. An item that knows its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
