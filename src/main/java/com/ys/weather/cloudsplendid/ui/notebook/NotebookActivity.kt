/*
 * A list of saved notes backed by NotebookRepository. A row tap and the add button both open
 * AddNotebookActivity and differ only in the id extra.
 */
package com.ys.weather.cloudsplendid.ui.notebook

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.city.util.StatusBarUtils
import app.city.util.ViewClickHelper
import app.notebook.NotebookRepository
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.base.YXBaseActivity
import org.jetbrains.anko.startActivity

/**
 * The notebook: lists the saved notes; a note opens in AddNotebookActivity, as does the add button.
 */
class NotebookActivity : YXBaseActivity() {
    private val notebookAdapter = NotebookAdapter()

    override fun setLayoutId(): Int = R.layout.activity_notebook

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.adaptTopLayout(this, findViewById(R.id.rl_notebook_top))
        StatusBarUtils.setLightStatusBar(this)
        findViewById<View>(R.id.iv_notebook_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rv_notebook).apply {
            layoutManager = LinearLayoutManager(this@NotebookActivity)
            adapter = notebookAdapter
        }
        // The row's note id is passed as the id extra, so the editor loads that note and can
        // delete it.
        notebookAdapter.setOnItemClickListener { _, _, position ->
            startActivity<AddNotebookActivity>("id" to notebookAdapter.getItem(position).id)
        }
        // No extra is passed here, so the editor looks up id 0.
        ViewClickHelper.throttleClicks(findViewById(R.id.iv_notebook_add)) { startActivity<AddNotebookActivity>() }
    }

    override fun initData() {}

    /**
     * The list is reloaded on every resume instead of in initData, so notes saved or deleted in
     * the editor show up on return.
     */
    override fun onResume() {
        super.onResume()
        notebookAdapter.setList(NotebookRepository.loadNotebooks())
    }
}
