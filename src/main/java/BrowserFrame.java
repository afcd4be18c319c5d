/*
 * Swing window that shows one tab's data from a SessionStore on a single Canvas: four text
 * sliders, a row of tab items, and back/forward history buttons. The constructor only stores the
 * id and store, so initialize must run next to load images, build the widgets and place them;
 * panel and the sliders are null until then. open (called directly, from selectTab or from
 * navigate) asks the store for a TabState, records history and calls updateView, which redraws
 * only the regions whose version numbers changed. Clicks come back through actionPerformed, and
 * closing the window persists the current tab name and releases the instance id.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JScrollBar;
import javax.swing.WindowConstants;

/**
 * Frame that shows filtered information.
 */
public class BrowserFrame extends JFrame implements FilterableView, WindowListener, ContextListener {

    private static final long serialVersionUID = 1L;
    /**
     * One color shared by every frame, used as the link color of all four sliders and as the color
     * of each tab item.
     */
    private static final Color accentColor =
        ColorUtil.parse(StringTable.get(13467));
    private ConfigNode dataNode;
    private ResourceHub game;
    private Canvas panel;
    public final int instanceId;
    /**
     * Volatile so that a value written by setFilter is seen by any thread that calls
     * matchesFilter.
     */
    public volatile int filterHash;
    private SessionStore sessionStore;
    private Slider headerSlider;
    private Slider leftSlider;
    private Slider scrollSlider;
    private Slider rightSlider;
    private Widget forwardButton;
    private Widget forwardDisabled;
    private Widget backButton;
    private Widget backDisabled;
    private Bitmap[] forwardImages;
    private Bitmap[] backImages;
    private Bitmap backDisabledImage;
    private Bitmap forwardDisabledImage;
    private Bitmap[] tabImages;
    private TabState currentTab;
    /**
     * Each version field starts at -1 so that the first updateView rebuilds every region whose
     * version is not -1.
     */
    private int lastTabsVersion = -1;
    private int lastHeaderVersion = -1;
    private int lastLeftVersion = -1;
    private int lastContentVersion = -1;
    private int lastRightVersion = -1;
    /**
     * Tab names in visiting order, holding at most 21 entries (see pushHistory).
     */
    private Vector history = new Vector();
    /**
     * Index of the shown history entry; starting at Integer.MAX_VALUE makes the duplicate check
     * and the trimming loop in pushHistory do nothing on the first push, which then sets it to 0.
     */
    private int historyIndex = Integer.MAX_VALUE;
    /**
     * TabItem widgets from the last buildTabs, as a subList view of the list built there with the
     * trailing tab bar left out; null until the first tabs are built.
     */
    private List tabItems;

    public BrowserFrame(
        int instanceId,
        SessionStore sessionStore) {
        this.instanceId = instanceId;
        this.sessionStore = sessionStore;
    }

    /**
     * The loader must be a ResourceHub or the cast throws; images load before buildLayout because
     * the buttons are built from them, and refresh comes last because it places the sliders
     * created in buildLayout; the title set here is replaced by the one buildLayout sets.
     */
    public void initialize(ResourceLoader loader, ConfigNode node) {
        game = (ResourceHub) loader;
        dataNode = node;
        setTitle(StringTable.get(13460));
        loadImages();
        buildLayout();
        refresh();
    }

    /**
     * Each button has three images, passed in index order to its TextButton; tabImages[0] is used
     * for the add button, while tabImages[1] and tabImages[2] are used for the tab bar.
     */
    private final void loadImages() {
        tabImages = new Bitmap[3];
        tabImages[0] =
            game.loadImage(StringTable.get(13135));
        tabImages[1] =
            game.loadImage(StringTable.get(13164));
        tabImages[2] =
            game.loadImage(StringTable.get(13193));

        forwardImages = new Bitmap[3];
        forwardImages[0] =
            game.loadImage(StringTable.get(13222));
        forwardImages[1] =
            game.loadImage(StringTable.get(13249));
        forwardImages[2] =
            game.loadImage(StringTable.get(13282));
        forwardDisabledImage =
            game.loadImage(StringTable.get(13317));

        backImages = new Bitmap[3];
        backImages[0] =
            game.loadImage(StringTable.get(13348));
        backImages[1] =
            game.loadImage(StringTable.get(13372));
        backImages[2] =
            game.loadImage(StringTable.get(13400));
        backDisabledImage =
            game.loadImage(StringTable.get(13432));
    }

    private final void refresh() {
        placeLabels();
        panel.repaint();
    }

    /**
     * Uses absolute positioning (null layout) with fixed sizes: a 792x592 frame holding a 786x564
     * canvas whose view is 756 wide, which leaves room for the scroll bar placed at x 757 in
     * placeLabels.
     */
    private final void buildLayout() {
        setTitle(
            new StringBuffer(StringTable.get(12989))
                .append(instanceId)
                .toString());
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setLayout(null);
        getContentPane().setBackground(Color.WHITE);
        panel = new Canvas(game, 786, 564);
        panel.setScrollable(false);
        panel.setViewSize(756, 564);
        panel.setSize(756, 564);
        final Color bgColors[] =
            new Color[] {
                Color.WHITE,
                ColorUtil.parse(StringTable.get(13004)) };
        panel.setBackgrounds(bgColors);
        panel.addLayer(StringTable.get(12882));
        panel.find(StringTable.get(12882)).setTransition(
            new Transition(0, 0));
        // A second layer is inserted relative to the first; tabs, the tab bar and the add button
        // go on it, and updateView clears it whenever the tab list changes.
        panel.insertLayer(StringTable.get(12771), StringTable.get(12882));
        panel.find(StringTable.get(12771)).setTransition(
            new Transition(0, 0));
        getContentPane().add(panel);
        setResizable(false);
        setSize(792, 592);
        setVisible(true);
        // The frame listens to the canvas and, below, to each slider's event source.
        panel.addListener(this);
        headerSlider =
            new Slider(1, game, panel, StringTable.get(13016), 670, 55);
        headerSlider.setLinkColor(accentColor);
        headerSlider.setWrapping(true);
        leftSlider =
            new Slider(1, game, panel, StringTable.get(13032), 143, 489);
        leftSlider.setLinkColor(accentColor);
        leftSlider.setWrapping(true);
        leftSlider.setMargins(7, 0);
        scrollSlider =
            new Slider(1, game, panel, StringTable.get(13046), 388, 457);
        scrollSlider.setLinkColor(accentColor);
        scrollSlider.setMargins(4, 0);
        headerSlider.setSurface(panel);
        headerSlider.setCanvas(panel);
        headerSlider.getEvents().addListener(this);
        leftSlider.setSurface(panel);
        leftSlider.setCanvas(panel);
        leftSlider.getEvents().addListener(this);
        scrollSlider.setSurface(panel);
        scrollSlider.setCanvas(panel);
        scrollSlider.getEvents().addListener(this);
        final Component scrollBar =
            scrollSlider.getScrollBar();
        scrollBar.setBackground(Color.white);
        // The scroll slider's scroll bar is a separate Swing component added straight to the
        // content pane, not drawn on the canvas.
        getContentPane().add(scrollBar);
        rightSlider =
            new Slider(1, game, panel, StringTable.get(13062), 145, 489);
        rightSlider.setLinkColor(accentColor);
        rightSlider.setWrapping(true);
        rightSlider.setMargins(2, 0);
        rightSlider.setSurface(panel);
        rightSlider.setCanvas(panel);
        rightSlider.getEvents().addListener(this);

        // Each navigation button exists in two forms: the enabled one carries the action command
        // that actionPerformed matches, and the disabled one has one image and no command;
        // updateNavButtons keeps one form of each on the canvas.
        forwardButton =
            new TextButton(
                2,
                StringTable.get(13077),
                forwardImages[0],
                forwardImages[1],
                forwardImages[2],
                StringTable.get(12786));
        forwardDisabled =
            new TextButton(
                2,
                StringTable.get(13090),
                forwardDisabledImage,
                null,
                null,
                null);

        backButton =
            new TextButton(
                2,
                StringTable.get(13106),
                backImages[0],
                backImages[1],
                backImages[2],
                StringTable.get(12804));
        backDisabled =
            new TextButton(
                2,
                StringTable.get(13119),
                backDisabledImage,
                null,
                null,
                null);

        forwardButton.setLayer(StringTable.get(12882));
        forwardDisabled.setLayer(
            StringTable.get(12882));
        backButton.setLayer(StringTable.get(12882));
        backDisabled.setLayer(StringTable.get(12882));
        addWindowListener(this);
        // TabItem is initialised with the hub before buildTabs creates any tab item.
        TabItem.init(game);
    }

    /**
     * Each position passed to Transition is an edge offset plus half the widget's size, for
     * example 9 + width / 2 for the browser label; the side sliders sit a few pixels inside their
     * 157x470 labels (left label at 14, left slider at 21).
     */
    private final void placeLabels() {
        Widget browserLabel =
            new ImageLabel(
                0,
                StringTable.get(12870),
                737,
                58,
                NinePatchBorder.get(
                    StringTable.get(12877)));
        browserLabel.setLayer(StringTable.get(12882));
        browserLabel.setTransition(
            new Transition(
                9 + browserLabel.getWidgetWidth() / 2,
                10 + browserLabel.getWidgetHeight() / 2));
        panel.addWidget(browserLabel);

        Widget leftLabel =
            new ImageLabel(
                0,
                StringTable.get(12886),
                157,
                470,
                NinePatchBorder.get(
                    StringTable.get(12897)));
        leftLabel.setLayer(StringTable.get(12882));
        leftLabel.setTransition(
            new Transition(
                14 + leftLabel.getWidgetWidth() / 2,
                75 + leftLabel.getWidgetHeight() / 2));
        panel.addWidget(leftLabel);

        Widget rightLabel =
            new ImageLabel(
                0,
                StringTable.get(12940),
                157,
                470,
                NinePatchBorder.get(
                    StringTable.get(12897)));
        rightLabel.setLayer(StringTable.get(12882));
        rightLabel.setTransition(
            new Transition(
                585 + rightLabel.getWidgetWidth() / 2,
                75 + rightLabel.getWidgetHeight() / 2));
        panel.addWidget(rightLabel);

        headerSlider.setLayer(StringTable.get(12882));
        leftSlider.setLayer(StringTable.get(12882));
        scrollSlider.setLayer(StringTable.get(12882));
        rightSlider.setLayer(StringTable.get(12882));

        headerSlider.setTransition(
            new Transition(
                53 + headerSlider.getWidgetWidth() / 2,
                16 + headerSlider.getWidgetHeight() / 2));
        leftSlider.setTransition(
            new Transition(
                21 + leftSlider.getWidgetWidth() / 2,
                75 + leftSlider.getWidgetHeight() / 2));
        scrollSlider.setTransition(
            new Transition(
                184 + scrollSlider.getWidgetWidth() / 2,
                107 + scrollSlider.getWidgetHeight() / 2));
        rightSlider.setTransition(
            new Transition(
                591 + rightSlider.getWidgetWidth() / 2,
                75 + rightSlider.getWidgetHeight() / 2));

        panel.addWidget(headerSlider);
        panel.addWidget(leftSlider);
        panel.addWidget(scrollSlider);
        panel.addWidget(rightSlider);
        headerSlider.setStyle(
            StringTable.get(12952));
        leftSlider.setStyle(StringTable.get(12979));
        scrollSlider.setStyle(StringTable.get(12979));
        rightSlider.setStyle(StringTable.get(12979));

        scrollSlider.getScrollBar().setSize(17, 542);
        scrollSlider.getScrollBar().setOrientation(JScrollBar.VERTICAL);
        scrollSlider.getScrollBar().setLocation(
            757,
            14);
        backButton.setTransition(new Transition(33, 43));
        backDisabled.setTransition(new Transition(33, 43));
        forwardButton.setTransition(new Transition(54, 43));
        forwardDisabled.setTransition(
            new Transition(54, 43));

        // No history exists yet, so both buttons start in their disabled form.
        updateNavButtons(false, false);
    }

    /**
     * Rebuilds all the tab components.
     */
    private final void buildTabs(List tabs) {
        // widgets collects the tabs and then the tab bar; widgets.size() == 0 marks the first tab,
        // which gets the flag true and 30 instead of 10.
        final ArrayList widgets = new ArrayList();
        int totalWidth = 0;
        for (Iterator i = tabs.iterator(); i.hasNext();) {
            final String item = (String) i.next();
            final TabItem tab =
                new TabItem(
                    1,
                    new StringBuffer(StringTable.get(12826))
                        .append(item)
                        .toString(),
                    item,
                    36,
                    12,
                    widgets.size() == 0,
                    (widgets.size() == 0) ? 30 : 10,
                    Color.BLUE,
                    item);
            tab.setLayer(
                StringTable.get(12771));
            tab.setFirst(widgets.size() == 0);
            tab.setScale(0.55);
            tab.setColor(accentColor);
            panel.addWidget(tab);
            widgets.add(tab);
            // The summed tab width sets the tab bar's width to 390 minus it, so three 100-wide
            // tabs give a 90-wide bar filling the rest of the row.
            totalWidth += tab.getWidgetWidth();
        }

        final Widget tabBar =
            new TabBar(
                0,
                StringTable.get(12831),
                new Bitmap[] {
                    tabImages[1],
                    tabImages[1],
                    tabImages[2]},
                390 - totalWidth,
                38);
        tabBar.setLayer(
            StringTable.get(12771));
        panel.addWidget(tabBar);
        widgets.add(tabBar);
        // Lays the widgets out in sequence from the first one's position; with an empty tab list
        // the first widget is the tab bar itself.
        panel.arrange(widgets, 184 + ((Widget) widgets.get(0)).getWidgetWidth()
            / 2, 69 + ((Widget) widgets.get(0)).getWidgetHeight() / 2, 0, 0);
        // Drops the last element, the tab bar, so tabItems holds only the TabItem objects that
        // getSelectedValue and updateSelection cast.
        tabItems = widgets.subList(0, widgets.size() - 1);
        final Widget add =
            new TextButton(0, tabImages[0], null, null, null);
        add.setLayer(StringTable.get(12771));
        add.setTransition(new Transition(179, 87));
        panel.addWidget(add);
    }

    /**
     * Commands for forward and back move through history; a command starting with the prefix that
     * buildTabs puts on tab keys sends the text after the first separator as the word for the
     * current tab; any other command, including null, redraws the view for the selected value.
     */
    public void actionPerformed(ActionEvent event) {
        String s = event.getActionCommand();
        if (s != null && s.equals(StringTable.get(12786))) {
            goForward();
        } else if (s != null && s.equals(StringTable.get(12804))) {
            goBack();
        } else if (s != null && s.startsWith(StringTable.get(12826))) {
            sendCommand(
                currentTab.name,
                s.split(StringTable.get(1205))[1],
                false);
        } else {
            updateView(getSelectedValue());
        }
    }

    /**
     * Forwards the request through the hub's client, tagged with this frame's id.
     */
    private final void sendCommand(String tab, String word, boolean zeroGrav) {
        game.getClient().request(tab, word, getId(), zeroGrav);
    }

    public boolean accepts(ConfigNode node) {
        return false;
    }

    public void windowOpened(WindowEvent event) {}

    public void windowClosing(WindowEvent event) {}

    /**
     * With DISPOSE_ON_CLOSE this runs after disposal; the shown tab name is sent before the id is
     * returned to the session store.
     */
    public void windowClosed(WindowEvent event) {
        if (currentTab != null) {
            persist(currentTab.name);
        }
        sessionStore.release(instanceId);
    }

    public void windowIconified(WindowEvent event) {}

    public void windowDeiconified(WindowEvent event) {}

    public void windowActivated(WindowEvent event) {}

    public void windowDeactivated(WindowEvent event) {}

    /**
     * Lets other code push a change: the view redraws only when the named tab is the one shown,
     * compared case-sensitively.
     */
    public void updateIfCurrent(String tab, String word) {
        if (currentTab != null && currentTab.name.equals(tab)) {
            updateView(word);
        }
    }

    public int getId() {
        return instanceId;
    }

    /**
     * Null never matches and a zero hash matches every tab; otherwise names are compared by the
     * hash of their lower-cased form, so after setFilter("main") both "Main" and "MAIN" match.
     */
    public boolean matchesFilter(String tab) {
        return (tab == null)
            ? false
            : (filterHash == 0)
                ? true
                : tab.toLowerCase().hashCode() == filterHash;
    }

    public void setFilter(String tab) {
        filterHash = tab.toLowerCase().hashCode();
    }

    /**
     * A history entry is added only when no tab is shown yet or the tab differs from the current
     * one.
     */
    public void selectTab(String tab, String word) {
        open(
            tab,
            (currentTab == null)
                ? true
                : !currentTab.name.equals(tab),
            false,
            word);
    }

    /**
     * Order matters: the old tab is persisted only when switching away, the filter and currentTab
     * are set before history and updateView read them, and the frame is registered with
     * ResourceHub last.
     */
    public void open(
        String tabName,
        boolean addToHistory,
        boolean requested,
        String word) {
        String oldTab = null;
        if (currentTab != null) {
            if (!currentTab.name.equals(tabName)) {
                persist(currentTab.name);
            }
            oldTab = currentTab.name;
        }
        setFilter(tabName);
        currentTab =
            sessionStore.openTab(
                tabName,
                instanceId,
                oldTab,
                requested,
                word);
        if (addToHistory) {
            pushHistory(tabName);
        }
        updateView(word);
        ResourceHub.register(this);
    }

    /**
     * Builds a node naming the given tab and passes it to the game.
     */
    private final void persist(String tab) {
        // Each call creates a new child of dataNode, sets the tab name on it and sends it through
        // the hub.
        ConfigNode message =
            dataNode.createChild(
                StringTable.get(12776));
        message.put(StringTable.get(1388), tab);
        game.send(message);
    }

    /**
     * Pushing null, or the tab already at the current index, changes nothing.
     */
    private final void pushHistory(String tab) {
        if (tab == null) {
            return;
        }
        if (history.size() > historyIndex
            && tab.equals(history.get(historyIndex))) {
            return;
        }
        // Drop the entries after the current position
        while (historyIndex < history.size() - 1) {
            history.removeElementAt(historyIndex + 1);
        }
        // Removes the oldest entries while more than 20 remain and then appends, so history holds
        // at most 21: at 21 entries one is removed and the new tab makes 21 again.
        while (true) {
            if (history.size() > 20) {
                history.removeElementAt(0);
            } else {
                history.addElement(tab);
                // After a push the new entry is current, so forward is always disabled and back is
                // enabled once two entries exist.
                historyIndex = history.size() - 1;
                updateNavButtons(
                    false,
                    history.size() > 1);
                return;
            }
        }
    }

    /**
     * Back does nothing at the first entry and forward does nothing at the last; otherwise the
     * index moves by one and navigate shows that entry.
     */
    private final void goBack() {
        if (historyIndex <= 0) {
            return;
        }
        historyIndex--;
        navigate();
    }

    private final void goForward() {
        if (historyIndex >= history.size() - 1) {
            return;
        }
        historyIndex++;
        navigate();
    }

    /**
     * The buttons reflect the new index before opening; Math.min keeps the index inside the
     * vector.
     */
    private final void navigate() {
        updateNavButtons(
            historyIndex < history.size() - 1,
            historyIndex > 0);
        final String tab =
            String.valueOf(
                history.elementAt(Math.min(historyIndex, history.size() - 1)));
        // The target tab is requested with the currently selected value and then opened without a
        // history entry, since the entry already exists, and with requested set to true.
        sendCommand(tab, getSelectedValue(), false);
        open(tab, false, true, getSelectedValue());
    }

    /**
     * Shows the enabled or disabled forms of the forward and back navigation buttons.
     */
    private final void updateNavButtons(boolean forwardEnabled, boolean backEnabled) {
        // find returning null means that form is not on the canvas yet; only then is it added and
        // the other form removed, so a form is never added twice.
        if (forwardEnabled) {
            if (panel.find(forwardButton.getKey()) == null) {
                panel.addWidget(forwardButton);
                panel.removeWidget(forwardDisabled);
            }
        } else {
            if (panel.find(forwardDisabled.getKey()) == null) {
                panel.addWidget(forwardDisabled);
                panel.removeWidget(forwardButton);
            }
        }
        if (backEnabled) {
            if (panel.find(backButton.getKey()) == null) {
                panel.addWidget(backButton);
                panel.removeWidget(backDisabled);
            }
        } else {
            if (panel.find(backDisabled.getKey()) == null) {
                panel.addWidget(backDisabled);
                panel.removeWidget(backButton);
            }
        }
    }

    /**
     * Updates the shown content of the current tab.
     */
    private final void updateView(String word) {
        // Requires currentTab to be set; each region below is redrawn only when its version
        // differs from the one recorded at its last redraw.
        setTitle(
            new StringBuffer(StringTable.get(12759))
                .append(currentTab.name)
                .toString());

        if (currentTab.getTabsVersion() != lastTabsVersion) {
            // The tab layer is cleared before buildTabs because that method adds new widgets every
            // time.
            panel.clearLayer(StringTable.get(12771));
            buildTabs(currentTab.getTabs());
            lastTabsVersion = currentTab.getTabsVersion();
        }

        if (currentTab.getHeaderVersion() != lastHeaderVersion) {
            headerSlider.clear();
            headerSlider.append(
                ColorUtil.build(
                    true,
                    false,
                    currentTab.getHeader().colorSpec));
            headerSlider.append(currentTab.getHeader().body);
            headerSlider.append(
                currentTab.getHeader().extras);
            lastHeaderVersion = currentTab.getHeaderVersion();
        }

        if (currentTab.getLeftVersion() != lastLeftVersion) {
            leftSlider.clear();
            leftSlider.append(
                ColorUtil.build(
                    true,
                    false,
                    currentTab.getLeft().colorSpec));
            leftSlider.append(currentTab.getLeft().body);
            leftSlider.append(currentTab.getLeft().extras);
            lastLeftVersion = currentTab.getLeftVersion();
        }

        // The selection is updated before the test, and content is rebuilt when a word is given
        // and either the selection moved or that word's content version changed; versions are
        // tracked per word.
        boolean selectionChanged = updateSelection(word);
        if (word != null
            && (selectionChanged || currentTab.getContentVersion(word) != lastContentVersion)) {
            scrollSlider.clear();
            // When the tab has no content for the word the slider stays cleared, yet the version
            // is still recorded so the next call does not rebuild it again.
            if (currentTab.getContent(word) != null) {
                scrollSlider.append(
                    ColorUtil.build(
                        true,
                        false,
                        currentTab
                            .getContent(word)
                            .colorSpec));
                scrollSlider.append(
                    currentTab.getContent(word).body);
                scrollSlider.append(
                    currentTab.getContent(word).extras);
                scrollSlider.finishContent();
            }
            lastContentVersion = currentTab.getContentVersion(word);
        }

        if (currentTab.getRightVersion() != lastRightVersion) {
            rightSlider.clear();
            rightSlider.append(
                ColorUtil.build(
                    true,
                    false,
                    currentTab.getRight().colorSpec));
            rightSlider.append(currentTab.getRight().body);
            rightSlider.append(
                currentTab.getRight().extras);
            lastRightVersion = currentTab.getRightVersion();
        }
    }

    public String getCurrentName() {
        if (currentTab != null) {
            return currentTab.name;
        }
        return null;
    }

    /**
     * @return The selected tab's value, or null if no tab is selected.
     */
    public String getSelectedValue() {
        if (tabItems == null) {
            return null;
        }
        // Returns the value of the first selected item, converted with String.valueOf.
        for (int i = 0; i < tabItems.size(); i++) {
            if (((TabItem) tabItems.get(i)).isSelected()) {
                return String.valueOf(
                    ((TabItem) tabItems.get(i)).getValue());
            }
        }
        return null;
    }

    /**
     * Selects only the specified value.
     * @return true if a selection has changed.
     */
    public boolean updateSelection(String value) {
        // With no value or no tab items yet this reports a change, so updateView's content test is
        // driven by its other conditions.
        if (value == null || tabItems == null) {
            return true;
        }
        if (value.equals(getSelectedValue())) {
            return false;
        }
        // Every item is set, so at most one matching value stays selected; if no item has this
        // value, all are deselected and true is still returned.
        for (int i = 0; i < tabItems.size(); i++) {
            TabItem tab = (TabItem) tabItems.get(i);
            tab.setSelected(String.valueOf(tab.getValue()).equals(value));
        }
        return true;
    }

    public Canvas getPanel() {
        return panel;
    }
}
