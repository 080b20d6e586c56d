/*
 * Produces BitmapFonts at a requested pixel size from FreeType generators, choosing a generator by
 * FontType. Assets creates the instance and disposes its generators.
 */
package com.priroro.game.GameHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

public class FontManager {
    /**
     * Both generators open the same fonts/Intro.otf, so the two FontType values render the same
     * face.
     */
    private FreeTypeFontGenerator bigCursiveFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/Intro.otf"));
    private FreeTypeFontGenerator.FreeTypeFontParameter fontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
    private FreeTypeFontGenerator normalTextFontGenerator;

    FontManager() {
        this.normalTextFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/Intro.otf"));
    }

    /**
     * Each call builds a new BitmapFont that the caller owns and must dispose. Any type other than
     * BigCursive uses the normal generator.
     */
    public BitmapFont GetFont(FontType val, int size) {
        BitmapFont font;
        // The parameter object is shared across calls, so it keeps only the most recently
        // requested size.
        fontParameter.size = size;
        switch (val) {
            case BigCursive:
                font = this.bigCursiveFontGenerator.generateFont(this.fontParameter);
                break;
            default:
                font = this.normalTextFontGenerator.generateFont(this.fontParameter);
                break;
        }
        return font;
    }

    void dispose() {
        this.bigCursiveFontGenerator.dispose();
        this.normalTextFontGenerator.dispose();
    }

    public enum FontType {
        NormalText,
        BigCursive,
    }
}
