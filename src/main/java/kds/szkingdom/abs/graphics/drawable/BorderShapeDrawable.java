package kds.szkingdom.abs.graphics.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

/** A shape filled with getPaint()'s colour and outlined with a border of its own colour and width. */
public class BorderShapeDrawable extends ShapeDrawable {

	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BorderShapeDrawable(Shape shape, int borderColor, float borderWidth) {
		super(shape);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
		super.onDraw(shape, canvas, paint);
		shape.draw(canvas, borderPaint);
	}
}
