/*
 * Shows the publicly listed plots as a paged 6x6 grid of icon buttons; clicking one sends a
 * teleport action to the server with that plot's id and then clears the screen. The constructor
 * filters the supplied list once. Init (method_25426) builds the two paging buttons and the
 * current page's plot buttons, and each page change runs init again to rebuild them. Rendering
 * draws the background and title, then the widgets, then an empty-state message when nothing is
 * listed, and a page counter between the paging buttons.
 */
package com.cobblemon.mdks.fabric.client.gui;

import com.cobblemon.mdks.fabric.network.PlotActionC2SPayloads;
import com.cobblemon.mdks.fabric.plot.PlotData;

import java.util.List;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7919;

public class PlotListingsScreen extends class_437 {

    private static final int GUI_WIDTH = 176;
    private static final int GUI_HEIGHT = 166;
    private static final class_2960 BACKGROUND_TEXTURE = class_2960.method_60655("mdks", "textures/gui/plot_gui.png");
    private static final class_2960 PLOT_ICON = class_2960.method_60655("mdks", "textures/gui/buttons/plot_plot_icon.png");
    private static final int ICON_BUTTON_SIZE = 20;
    private static final int BUTTON_SPACING_VERTICAL = 3; 
    private static final int BUTTON_SPACING_HORIZONTAL = 3; 

    /**
     * Filtered once in the constructor and never refreshed while the screen is open.
     */
    private List<PlotData> listedPlots;
    /**
     * Zero-based; the counter shows currentPage + 1.
     */
    private int currentPage = 0;
    private static final int PLOTS_PER_ROW = 6; 
    private static final int PLOTS_PER_COLUMN = 6; 
    /**
     * 6 * 6 = 36 listings per page.
     */
    private static final int LISTINGS_PER_PAGE = PLOTS_PER_ROW * PLOTS_PER_COLUMN; 

    private class_4185 prevPageButton;
    private class_4185 nextPageButton;

    // Calculated button area
    private int startX;
    private int startY;
    private int listingButtonHeight;

    public PlotListingsScreen(List<PlotData> initialListings) {
        super(class_2561.method_43470("Public Plot Listings"));
        this.listedPlots = initialListings.stream().filter(PlotData::isPubliclyListed).collect(Collectors.toList());
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Init runs again on every page change, so method_37067 is called first, before the
        // widgets are added again.
        this.method_37067();

        // Centres the 176x166 panel. For example, a 480 wide screen gives guiX = (480 - 176) / 2 =
        // 152.
        int guiX = (this.field_22789 - GUI_WIDTH) / 2;
        int guiY = (this.field_22790 - GUI_HEIGHT) / 2;

        // Calculate button area starting points
        this.startX = guiX + 20 + 1; 
        this.startY = guiY + 25 - 4 - 2; 
        this.listingButtonHeight = ICON_BUTTON_SIZE; 

        // Pagination Buttons - Positioned below the GUI area
        int paginationButtonWidth = 20;
        int paginationButtonHeight = 20;
        int paginationY = guiY + GUI_HEIGHT + 5; 

        // Place the < and > buttons around the centered page counter
        int leftButtonX = guiX + (GUI_WIDTH / 2) - paginationButtonWidth - 30;
        int rightButtonX = guiX + (GUI_WIDTH / 2) + 30;

        // Prev Button '<'
        prevPageButton = class_4185.method_46430(class_2561.method_43470("<"), button -> {
            if (currentPage > 0) {
                currentPage--;
                // Running init again rebuilds the grid for the new page and refreshes both paging
                // buttons.
                method_25426(); 
            }
        })
        .method_46434(leftButtonX, paginationY, paginationButtonWidth, paginationButtonHeight)
        .method_46431();
        this.method_37063(prevPageButton);

        // Next Button '>'
        nextPageButton = class_4185.method_46430(class_2561.method_43470(">"), button -> {
            // Advances only if the next page would hold at least one plot. With exactly 36 plots,
            // page 0 gives 36 < 36, which is false, so it stays.
            if ((currentPage + 1) * LISTINGS_PER_PAGE < listedPlots.size()) {
                currentPage++;
                method_25426(); 
            }
        })
        .method_46434(rightButtonX, paginationY, paginationButtonWidth, paginationButtonHeight)
        .method_46431();
        this.method_37063(nextPageButton);

        updatePaginationButtons(); 
        addPlotListingButtons(); 
    }

    private void updatePaginationButtons() {
        prevPageButton.field_22763 = currentPage > 0;
        // Uses the same tests as the click handlers, so a disabled button matches a click that
        // would do nothing.
        nextPageButton.field_22763 = (currentPage + 1) * LISTINGS_PER_PAGE < listedPlots.size();
    }

    private void addPlotListingButtons() {
        int startIndex = currentPage * LISTINGS_PER_PAGE;
        // Clipped to the list size. For example, with 40 plots, page 1 covers indices 36 to 39 and
        // shows 4 buttons.
        int endIndex = Math.min(startIndex + LISTINGS_PER_PAGE, listedPlots.size());

        for (int i = startIndex; i < endIndex; i++) {
            PlotData plot = listedPlots.get(i);
            int plotIndexInPage = i - startIndex;
            // Fills each row left to right. Page index 7 is row 1, col 1, placed at startX + 23
            // and startY + 23.
            int row = plotIndexInPage / PLOTS_PER_ROW; 
            int col = plotIndexInPage % PLOTS_PER_ROW; 

            int buttonX = startX + col * (ICON_BUTTON_SIZE + BUTTON_SPACING_HORIZONTAL);
            int buttonY = startY + row * (listingButtonHeight + BUTTON_SPACING_VERTICAL);

            class_2561 tooltipContent = class_2561.method_43470("Owner: ").method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470(plot.ownerName()).method_27692(class_124.field_1075))
                .method_10852(class_2561.method_43470("\nSize: ").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470(plot.size() + "x" + plot.size()).method_27692(class_124.field_1068))
                .method_10852(class_2561.method_43470("\nClick to teleport.").method_27692(class_124.field_1054));

            class_4185 teleportButton = createIconButton(
                buttonX, 
                buttonY, 
                PLOT_ICON, 
                tooltipContent, 
                button -> {
                    // The lambda captures this iteration's plot, so each button sends its own
                    // plotId, with an empty string as the third argument. The screen is then
                    // cleared through method_1507(null).
                    ClientPlayNetworking.send(new PlotActionC2SPayloads.PlotActionPayload(PlotActionC2SPayloads.PlotActionType.TELEPORT_TO_LISTED_PLOT, plot.plotId(), ""));
                    class_310.method_1551().method_1507(null); 
                }
            );
            this.method_37063(teleportButton);
        }
    }

    private class_4185 createIconButton(int x, int y, class_2960 iconTexture, class_2561 tooltipText, class_4185.class_4241 onPress) {
        // Both sides are ICON_BUTTON_SIZE, and the tooltip is attached to the button, so it shows
        // on hover without extra render code.
        return new IconButton(x, y, ICON_BUTTON_SIZE, ICON_BUTTON_SIZE, iconTexture, onPress, class_7919.method_47407(tooltipText));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float partialTicks) {
        // Recomputes the same centred origin as init from the current screen size.
        int guiX = (this.field_22789 - GUI_WIDTH) / 2;
        int guiY = (this.field_22790 - GUI_HEIGHT) / 2;

        context.method_25290(
            BACKGROUND_TEXTURE, 
            guiX, guiY, 
            0.0f, 0.0f, 
            GUI_WIDTH, GUI_HEIGHT, 
            256, 256
        );

        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, guiY + 10, 0xFFFFFF);
        // Widgets are drawn after the background and title, so they appear on top of them.
        super.method_25394(context, mouseX, mouseY, partialTicks);

        if (listedPlots.isEmpty()) {
             // The grid height is 6 * 20 + 5 * 3 = 135, so the message is centred at startY + 67.
             int gridHeight = PLOTS_PER_COLUMN * ICON_BUTTON_SIZE + (PLOTS_PER_COLUMN - 1) * BUTTON_SPACING_VERTICAL;
            context.method_27534(
                this.field_22793, 
                class_2561.method_43470("No plot listings available.").method_27692(class_124.field_1080), 
                this.field_22789 / 2, 
                this.startY + gridHeight / 2, 
                0xFFFFFF
            );
        }
        // The page total is the ceiling of size / 36. For example, 37 plots show "1 / 2".
        String pageInfo = (currentPage + 1) + " / " + (int)Math.ceil(listedPlots.size() / (double)LISTINGS_PER_PAGE);
        // Vertically centred on the previous-page button: its top plus (20 - font height) / 2.
        context.method_27534(this.field_22793, class_2561.method_43470(pageInfo), this.field_22789 / 2, prevPageButton.method_46427() + (prevPageButton.method_25364() - this.field_22793.field_2000) / 2, 0xFFFFFF);
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * A standard button with no text that draws an image over its own bounds.
     */
    private static class IconButton extends class_4185 {
        private final class_2960 iconTexture;

        public IconButton(int x, int y, int width, int height, class_2960 iconTexture, class_4185.class_4241 onPress, class_7919 tooltip) {
            super(x, y, width, height, class_2561.method_43473(), onPress, class_4185.field_40754);
            this.iconTexture = iconTexture;
            this.method_47400(tooltip);
        }

        @Override
        public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
            super.method_48579(context, mouseX, mouseY, delta);
            // Passes the button size as the texture size, so the whole image is stretched over the
            // 20x20 button after the standard background is drawn.
            context.method_25290(this.iconTexture, this.method_46426(), this.method_46427(), 0.0f, 0.0f, this.method_25368(), this.method_25364(), this.method_25368(), this.method_25364());
        }
    }
}
