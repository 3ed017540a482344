// Stand-in for PuzzleView of the puzzle library (com.xiaopo.flying.puzzle), not served: draws pictures
// into the areas of a PuzzleLayout; a tapped piece can be moved, replaced, rotated and flipped.
package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PuzzleView extends View {

    /** A picture in one area: its bitmap, rotations/flips and how far it was dragged. */
    public static class Piece {
        Bitmap bitmap;
        final Matrix transform = new Matrix();
        float dx, dy;

        Piece(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    private PuzzleLayout layout;
    private final List<Piece> pieces = new ArrayList<>();
    private Piece handlingPiece;
    private int lineSize = 6;
    private boolean needDrawLine = true;
    private boolean needDrawOuterLine = true;
    private float pieceRadian;
    private boolean touchEnable = true;
    private float lastX, lastY;
    private final Paint piecePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        emptyPaint.setColor(Color.WHITE);
        selectedPaint.setColor(Color.parseColor("#4E58F5"));
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setPuzzleLayout(PuzzleLayout layout) {
        this.layout = layout;
        pieces.clear();
        handlingPiece = null;
        invalidate();
    }

    /** Fills the free areas in order, each bitmap centre-cropped into its area. */
    public void addPieces(List<Bitmap> bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            if (pieces.size() < layout.getAreaCount()) {
                pieces.add(new Piece(bitmap));
            }
        }
        invalidate();
    }

    /** Puts a new picture into the selected piece's area. */
    public void replace(Bitmap bitmap, String path) {
        // The path argument is ignored in this stub, unlike the library's PuzzleView, which keeps
        // the path with the replaced piece.
        if (handlingPiece == null) {
            return;
        }
        handlingPiece.bitmap = bitmap;
        handlingPiece.transform.reset();
        handlingPiece.dx = 0;
        handlingPiece.dy = 0;
        invalidate();
    }

    public Piece getHandlingPiece() {
        return handlingPiece;
    }

    public void clearHandling() {
        handlingPiece = null;
        invalidate();
    }

    public void rotate(float degrees) {
        if (handlingPiece != null) {
            handlingPiece.transform.postRotate(degrees);
            invalidate();
        }
    }

    public void flipHorizontally() {
        if (handlingPiece != null) {
            handlingPiece.transform.postScale(-1, 1);
            invalidate();
        }
    }

    public void flipVertically() {
        if (handlingPiece != null) {
            handlingPiece.transform.postScale(1, -1);
            invalidate();
        }
    }

    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
        invalidate();
    }

    public int getLineSize() {
        return lineSize;
    }

    public void setNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
        invalidate();
    }

    public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
        this.needDrawOuterLine = needDrawOuterLine;
        invalidate();
    }

    public void setPieceRadian(float pieceRadian) {
        this.pieceRadian = pieceRadian;
        invalidate();
    }

    public float getPieceRadian() {
        return pieceRadian;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (layout == null) {
            return;
        }
        CornerPathEffect corners = pieceRadian > 0 ? new CornerPathEffect(pieceRadian) : null;
        piecePaint.setPathEffect(corners);
        emptyPaint.setPathEffect(corners);
        selectedPaint.setPathEffect(corners);
        RectF bounds = new RectF();
        for (int i = 0; i < layout.getAreaCount(); i++) {
            Path path = areaPath(layout.areas.get(i), bounds);
            if (i >= pieces.size()) {
                canvas.drawPath(path, emptyPaint);
                continue;
            }
            Piece piece = pieces.get(i);
            BitmapShader shader = new BitmapShader(piece.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(pieceMatrix(piece, bounds));
            piecePaint.setShader(shader);
            canvas.drawPath(path, piecePaint);
            if (piece == handlingPiece) {
                canvas.drawPath(path, selectedPaint);
            }
        }
    }

    // The area in view pixels, each edge moved inwards: half the line size between areas, the whole line
    // size along the outer border (when those lines are drawn).
    private Path areaPath(float[] area, RectF bounds) {
        int n = area.length / 2;
        float w = getWidth(), h = getHeight();
        float cx = 0, cy = 0;
        for (int i = 0; i < n; i++) {
            cx += area[2 * i] * w / n;
            cy += area[2 * i + 1] * h / n;
        }
        // Each edge i (vertex i to i+1) as a point and a direction, shifted inwards.
        float[] px = new float[n], py = new float[n], rx = new float[n], ry = new float[n];
        for (int i = 0; i < n; i++) {
            int j = (i + 1) % n;
            float x0 = area[2 * i], y0 = area[2 * i + 1], x1 = area[2 * j], y1 = area[2 * j + 1];
            boolean outer = (x0 == x1 && (x0 == 0 || x0 == 1)) || (y0 == y1 && (y0 == 0 || y0 == 1));
            float inset = outer ? (needDrawOuterLine ? lineSize : 0) : (needDrawLine ? lineSize / 2f : 0);
            rx[i] = (x1 - x0) * w;
            ry[i] = (y1 - y0) * h;
            float len = (float) Math.hypot(rx[i], ry[i]);
            float nx = -ry[i] / len, ny = rx[i] / len;
            if (nx * (cx - x0 * w) + ny * (cy - y0 * h) < 0) {
                nx = -nx;
                ny = -ny;
            }
            px[i] = x0 * w + nx * inset;
            py[i] = y0 * h + ny * inset;
        }
        Path path = new Path();
        for (int i = 0; i < n; i++) {
            int k = (i + n - 1) % n;
            // Corner i: where the shifted edges k and i meet.
            float t = ((px[i] - px[k]) * ry[i] - (py[i] - py[k]) * rx[i]) / (rx[k] * ry[i] - ry[k] * rx[i]);
            float x = px[k] + t * rx[k], y = py[k] + t * ry[k];
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        path.computeBounds(bounds, true);
        return path;
    }

    // Centre-crops the piece's bitmap (after its rotations and flips) into bounds, moved by its drag.
    private static Matrix pieceMatrix(Piece piece, RectF bounds) {
        float bw = piece.bitmap.getWidth(), bh = piece.bitmap.getHeight();
        RectF image = new RectF(-bw / 2, -bh / 2, bw / 2, bh / 2);
        piece.transform.mapRect(image);
        float scale = Math.max(bounds.width() / image.width(), bounds.height() / image.height());
        float limitX = (image.width() * scale - bounds.width()) / 2;
        float limitY = (image.height() * scale - bounds.height()) / 2;
        piece.dx = Math.max(-limitX, Math.min(limitX, piece.dx));
        piece.dy = Math.max(-limitY, Math.min(limitY, piece.dy));
        Matrix matrix = new Matrix();
        matrix.setTranslate(-bw / 2, -bh / 2);
        matrix.postConcat(piece.transform);
        matrix.postScale(scale, scale);
        matrix.postTranslate(bounds.centerX() + piece.dx, bounds.centerY() + piece.dy);
        return matrix;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a one-finger drag of the tapped piece is handled in this stub, unlike the library's
        // PuzzleView, which also zooms a piece with two fingers, moves the dividing lines and
        // swaps pieces dropped onto each other.
        if (!touchEnable || layout == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            handlingPiece = pieceAt(x / getWidth(), y / getHeight());
            invalidate();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && handlingPiece != null) {
            handlingPiece.dx += x - lastX;
            handlingPiece.dy += y - lastY;
            invalidate();
        }
        lastX = x;
        lastY = y;
        return true;
    }

    // The piece whose area holds the point (unit coordinates), by counting edge crossings.
    private Piece pieceAt(float x, float y) {
        for (int i = 0; i < pieces.size(); i++) {
            float[] area = layout.areas.get(i);
            boolean inside = false;
            for (int a = 0, b = area.length / 2 - 1; a < area.length / 2; b = a++) {
                float ax = area[2 * a], ay = area[2 * a + 1], bx = area[2 * b], by = area[2 * b + 1];
                if ((ay > y) != (by > y) && x < (bx - ax) * (y - ay) / (by - ay) + ax) {
                    inside = !inside;
                }
            }
            if (inside) {
                return pieces.get(i);
            }
        }
        return null;
    }
}
