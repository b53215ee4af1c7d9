package androidx.cardview;

public final class R {
  private R() {}

  public static final class attr {
    /**
     * Background color for CardView.
     */
    public static final int cardBackgroundColor = 0x7f030081;

    /**
     * Corner radius for CardView.
     */
    public static final int cardCornerRadius = 0x7f030082;

    /**
     * Elevation for CardView.
     */
    public static final int cardElevation = 0x7f030083;

    /**
     * Maximum Elevation for CardView.
     */
    public static final int cardMaxElevation = 0x7f030085;

    /**
     * Sets whether CardView should add padding to the Card to keep its content from overlapping
     * the rounded corners.
     */
    public static final int cardPreventCornerOverlap = 0x7f030086;

    public static final int cardUseCompatPadding = 0x7f030087;
    public static final int cardViewStyle = 0x7f030088;

    /**
     * Inner padding between the edges of the Card and children of the CardView.
     */
    public static final int contentPadding = 0x7f030114;

    /**
     * Inner padding between the bottom edge of the Card and children of the CardView.
     */
    public static final int contentPaddingBottom = 0x7f030115;

    /**
     * Inner padding between the left edge of the Card and children of the CardView.
     */
    public static final int contentPaddingLeft = 0x7f030117;

    /**
     * Inner padding between the right edge of the Card and children of the CardView.
     */
    public static final int contentPaddingRight = 0x7f030118;

    /**
     * Inner padding between the top edge of the Card and children of the CardView.
     */
    public static final int contentPaddingTop = 0x7f03011a;

    private attr() {}
  }

  public static final class color {
    public static final int cardview_dark_background = 0x7f050037;
    public static final int cardview_light_background = 0x7f050038;
    public static final int cardview_shadow_end_color = 0x7f050039;
    public static final int cardview_shadow_start_color = 0x7f05003a;

    private color() {}
  }

  public static final class dimen {
    public static final int cardview_compat_inset_shadow = 0x7f060051;
    public static final int cardview_default_elevation = 0x7f060052;
    public static final int cardview_default_radius = 0x7f060053;

    private dimen() {}
  }

  public static final class style {
    public static final int Base_CardView = 0x7f13000d;

    /**
     * Default CardViewStyle.
     */
    public static final int CardView = 0x7f1300e2;

    public static final int CardView_Dark = 0x7f1300e3;
    public static final int CardView_Light = 0x7f1300e4;

    private style() {}
  }

  /**
   * Attributes that can be used with a CardView.
   *
   * <p>Includes the following attributes:</p>
   *
   * <table>
   * <colgroup align="left" />
   * <colgroup align="left" />
   * <tr><th>Attribute</th><th>Description</th></tr>
   * <tr><td><code>{@link #CardView_android_minWidth android:minWidth}</code></td><td></td></tr>
   * <tr><td><code>{@link #CardView_android_minHeight android:minHeight}</code></td><td></td></tr>
   * <tr><td><code>{@link #CardView_cardBackgroundColor com.qa.pronti:cardBackgroundColor}</code></td><td>Background color for CardView.</td></tr>
   * <tr><td><code>{@link #CardView_cardCornerRadius com.qa.pronti:cardCornerRadius}</code></td><td>Corner radius for CardView.</td></tr>
   * <tr><td><code>{@link #CardView_cardElevation com.qa.pronti:cardElevation}</code></td><td>Elevation for CardView.</td></tr>
   * <tr><td><code>{@link #CardView_cardMaxElevation com.qa.pronti:cardMaxElevation}</code></td><td>Maximum Elevation for CardView.</td></tr>
   * <tr><td><code>{@link #CardView_cardPreventCornerOverlap com.qa.pronti:cardPreventCornerOverlap}</code></td><td>Sets whether CardView should add padding to the Card to keep its
   *                                   content from overlapping the rounded corners.</td></tr>
   * <tr><td><code>{@link #CardView_cardUseCompatPadding com.qa.pronti:cardUseCompatPadding}</code></td><td></td></tr>
   * <tr><td><code>{@link #CardView_contentPadding com.qa.pronti:contentPadding}</code></td><td>Inner padding between the edges of the Card and children of the
   *                                   CardView.</td></tr>
   * <tr><td><code>{@link #CardView_contentPaddingBottom com.qa.pronti:contentPaddingBottom}</code></td><td>Inner padding between the bottom edge of the Card and children of the
   *                                   CardView.</td></tr>
   * <tr><td><code>{@link #CardView_contentPaddingLeft com.qa.pronti:contentPaddingLeft}</code></td><td>Inner padding between the left edge of the Card and children of the
   *                                   CardView.</td></tr>
   * <tr><td><code>{@link #CardView_contentPaddingRight com.qa.pronti:contentPaddingRight}</code></td><td>Inner padding between the right edge of the Card and children of the
   *                                   CardView.</td></tr>
   * <tr><td><code>{@link #CardView_contentPaddingTop com.qa.pronti:contentPaddingTop}</code></td><td>Inner padding between the top edge of the Card and children of the
   *                                   CardView.</td></tr>
   * </table>
   * @see #CardView_android_minWidth
   * @see #CardView_android_minHeight
   * @see #CardView_cardBackgroundColor
   * @see #CardView_cardCornerRadius
   * @see #CardView_cardElevation
   * @see #CardView_cardMaxElevation
   * @see #CardView_cardPreventCornerOverlap
   * @see #CardView_cardUseCompatPadding
   * @see #CardView_contentPadding
   * @see #CardView_contentPaddingBottom
   * @see #CardView_contentPaddingLeft
   * @see #CardView_contentPaddingRight
   * @see #CardView_contentPaddingTop
   */
  public static final class styleable {
    public static final int[] CardView = {
      0x0101013f, 0x01010140, 0x7f030081, 0x7f030082,
      0x7f030083, 0x7f030085, 0x7f030086, 0x7f030087,
      0x7f030114, 0x7f030115, 0x7f030117, 0x7f030118,
      0x7f03011a
    };

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#minWidth}
     * attribute's value can be found in the {@link #CardView} array.
     * @attr name android:minWidth
     */
    public static final int CardView_android_minWidth = 0;

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#minHeight}
     * attribute's value can be found in the {@link #CardView} array.
     * @attr name android:minHeight
     */
    public static final int CardView_android_minHeight = 1;

    /**
     * <p>This symbol is the offset where the {@link com.qa.pronti.R.attr#cardBackgroundColor}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * <p>Background color for CardView.
     * @attr name com.qa.pronti:cardBackgroundColor
     */
    public static final int CardView_cardBackgroundColor = 2;

    /**
     * <p>This symbol is the offset where the {@link com.qa.pronti.R.attr#cardCornerRadius}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * <p>Corner radius for CardView.
     * @attr name com.qa.pronti:cardCornerRadius
     */
    public static final int CardView_cardCornerRadius = 3;

    /**
     * <p>This symbol is the offset where the {@link com.qa.pronti.R.attr#cardElevation}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * <p>Elevation for CardView.
     * @attr name com.qa.pronti:cardElevation
     */
    public static final int CardView_cardElevation = 4;

    /**
     * <p>This symbol is the offset where the {@link com.qa.pronti.R.attr#cardMaxElevation}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * <p>Maximum Elevation for CardView.
     * @attr name com.qa.pronti:cardMaxElevation
     */
    public static final int CardView_cardMaxElevation = 5;

    /**
     * <p>This symbol is the offset where the {@link com.qa.pronti.R.attr#cardPreventCornerOverlap}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * <p>Sets whether CardView should add padding to the Card to keep its content from
     * overlapping the rounded corners.
     * @attr name com.qa.pronti:cardPreventCornerOverlap
     */
    public static final int CardView_cardPreventCornerOverlap = 6;

    /**
     * <p>This symbol is the offset where the {@link com.qa.pronti.R.attr#cardUseCompatPadding}
     * attribute's value can be found in the {@link #CardView} array.
     * @attr name com.qa.pronti:cardUseCompatPadding
     */
    public static final int CardView_cardUseCompatPadding = 7;

    /**
     * <p>This symbol is the offset where the {@link com.qa.pronti.R.attr#contentPadding}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * <p>Inner padding between the edges of the Card and children of the
     * CardView.
     * @attr name com.qa.pronti:contentPadding
     */
    public static final int CardView_contentPadding = 8;

    /**
     * <p>This symbol is the offset where the {@link com.qa.pronti.R.attr#contentPaddingBottom}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * <p>Inner padding between the bottom edge of the Card and children of the
     * CardView.
     * @attr name com.qa.pronti:contentPaddingBottom
     */
    public static final int CardView_contentPaddingBottom = 9;

    /**
     * <p>This symbol is the offset where the {@link com.qa.pronti.R.attr#contentPaddingLeft}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * <p>Inner padding between the left edge of the Card and children of the
     * CardView.
     * @attr name com.qa.pronti:contentPaddingLeft
     */
    public static final int CardView_contentPaddingLeft = 10;

    /**
     * <p>This symbol is the offset where the {@link com.qa.pronti.R.attr#contentPaddingRight}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * <p>Inner padding between the right edge of the Card and children of the
     * CardView.
     * @attr name com.qa.pronti:contentPaddingRight
     */
    public static final int CardView_contentPaddingRight = 11;

    /**
     * <p>This symbol is the offset where the {@link com.qa.pronti.R.attr#contentPaddingTop}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * <p>Inner padding between the top edge of the Card and children of the
     * CardView.
     * @attr name com.qa.pronti:contentPaddingTop
     */
    public static final int CardView_contentPaddingTop = 12;

    private styleable() {}
  }
}
