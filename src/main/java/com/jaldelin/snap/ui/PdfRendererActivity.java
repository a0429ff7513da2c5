/*
 * Shows a PDF bundled as an app asset as a vertical list of page images. onCreate takes the asset
 * name from the intent, copies the asset to a file and opens a PdfRenderer on it. If that throws,
 * the activity finishes before any adapter is attached. The adapter renders each page when its row
 * is bound and shares the renderer and the single open page with the activity. onDestroy closes
 * the page, then the renderer, then the file descriptor.
 */
package com.jaldelin.snap.ui;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldelin.snap.R;
import com.jaldelin.snap.utils.FileUtils;

import java.io.File;
import java.io.IOException;

public class PdfRendererActivity extends BaseActivity
{
  private static final String TAG = "PdfRendererActivity";

  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;

  private ParcelFileDescriptor fileDescriptor;
  private PdfRenderer pdfRenderer;
  /**
   * The one page open at a time: each bind closes it before opening the next, and closeRenderer
   * closes it before the renderer.
   */
  private PdfRenderer.Page currentPage;
  private String assetName;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.layout_recycler_view);
    ButterKnife.bind(this);

    assetName = getIntent().getStringExtra("intent_extra_file_name");
    recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
    PdfAdapter adapter = new PdfAdapter();

    try
    {
      openRenderer();
    }
    catch (IOException e)
    {
      Log.e(TAG, "Error opening PDF Renderer", e);
      finish();
      return;
    }

    // Attached only after openRenderer succeeds, because getItemCount and onBindViewHolder read
    // pdfRenderer, which is still null if opening failed.
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void onDestroy()
  {
    try
    {
      closeRenderer();
    }
    catch (IOException e)
    {
      Log.e(TAG, "Error closing PDF Renderer", e);
    }

    super.onDestroy();
  }

  @SuppressWarnings("unused")
  public void cancelActivity(View view)
  {
    finish();
  }

  @TargetApi(21)
  private void openRenderer() throws IOException
  {
    // The PDF asset is copied to a file first, since PdfRenderer needs a file descriptor.
    File file = FileUtils.copyAssetFileToSDCard(this, assetName);
    fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    pdfRenderer = new PdfRenderer(fileDescriptor);
  }

  @TargetApi(21)
  private void closeRenderer() throws IOException
  {
    // Closes in dependency order, page before renderer before the descriptor it reads from; each
    // null check covers an open that failed part-way or a page that was never bound.
    if (null != currentPage)
    {
      currentPage.close();
    }

    if (null != pdfRenderer)
    {
      pdfRenderer.close();
    }
    if (null != fileDescriptor)
    {
      fileDescriptor.close();
    }
  }

  private class PdfAdapter extends RecyclerView.Adapter<PdfHolder>
  {
    /**
     * Set once, from the first page that needs a fresh bitmap, and reused for every later page, so
     * pages with other proportions are drawn into that first size.
     */
    private int bitmapWidth;
    private int bitmapHeight;

    @Override
    @TargetApi(21)
    public PdfHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
      View v = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_image_view, parent, false);
      return new PdfHolder(v);
    }

    @Override
    @TargetApi(21)
    public void onBindViewHolder(@NonNull PdfHolder holder, @IntRange(from = 0) int position)
    {
      // Close the current page before opening another one.
      if (null != currentPage)
      {
        currentPage.close();
      }

      // Use `openPage` to open a specific page in PDF.
      currentPage = pdfRenderer.openPage(position);

      // Important: the destination bitmap must ARGB (not RGB).
      final Drawable drawable = holder.imageView.getDrawable();
      Bitmap bitmap;

      // A recycled row already holding a bitmap gets that bitmap reused, so the page is drawn into
      // the earlier bitmap's size rather than a new one.
      if (drawable instanceof BitmapDrawable)
      {
        bitmap = ((BitmapDrawable) drawable).getBitmap();
      }
      else
      {
        if (bitmapWidth == 0)
        {
          bitmapWidth = getResources().getDisplayMetrics().widthPixels;
          // Scales the page height to the screen width with integer division; for example, width
          // 1080 and a 612 by 792 page give 1080 * 792 / 612 = 1397.
          bitmapHeight = (bitmapWidth * currentPage.getHeight() / currentPage.getWidth());
        }

        // ARGB_4444 includes an alpha channel, which satisfies the ARGB requirement noted above.
        bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
      }

      // Here, we render the page onto the Bitmap.
      // To render a portion of the page, use the second and third parameter. Pass nulls to get
      // the default result.
      // Pass either RENDER_MODE_FOR_DISPLAY or RENDER_MODE_FOR_PRINT for the last parameter.
      currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

      // Display the page
      holder.imageView.setImageBitmap(bitmap);
    }

    @Override
    @TargetApi(21)
    public int getItemCount()
    {
      // The list shows one row per PDF page.
      return pdfRenderer.getPageCount();
    }
  }

  private class PdfHolder extends RecyclerView.ViewHolder
  {
    private ImageView imageView;

    private PdfHolder(@NonNull View itemView)
    {
      super(itemView);

      // The item layout's root view must itself be an ImageView, or this cast throws.
      imageView = (ImageView) itemView;
    }
  }
}
