// Stand-in for BaseRecyclerViewAdapterHelper (not served): a RecyclerView adapter over a list.
package com.chad.library.adapter.base

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

@Suppress("UNCHECKED_CAST")
abstract class BaseQuickAdapter<T, K : BaseViewHolder>(private val layoutResId: Int, data: List<T>?) : RecyclerView.Adapter<K>() {

    interface OnItemClickListener {
        fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int)
    }

    private val data = data.orEmpty().toMutableList()
    private var listener: OnItemClickListener? = null

    protected abstract fun convert(helper: K, item: T)

    fun getData(): List<T> = data

    /**
     * Copies the items into the adapter's own list, whereas BRVAH keeps the given list itself.
     */
    fun setNewData(newData: List<T>) {
        data.clear()
        addData(newData)
    }

    fun addData(newData: Collection<T>) {
        data.addAll(newData)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): K {
        // This stub always builds a plain BaseViewHolder cast to K, unlike BRVAH, which creates
        // the adapter's declared holder subclass by reflection.
        val holder = BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false))
        holder.itemView.setOnClickListener { listener?.onItemClick(this as BaseQuickAdapter<Any, BaseViewHolder>, it, holder.adapterPosition) }
        return holder as K
    }

    override fun onBindViewHolder(holder: K, position: Int) = convert(holder, data[position])
}

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun setText(viewId: Int, text: CharSequence?) {
        itemView.findViewById<TextView>(viewId).text = text
    }
}
