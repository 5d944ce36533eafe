/*
 * Shows either a sign-in/activation card or a live-TV channel browser, building every view in
 * code. The browser starts from the catalog cached in preferences: applyFilters narrows `channels`
 * into `visibleChannels` by tab, category, country and search text, then refreshes the grid,
 * counter, empty message and hero panel. loadChannels and loadConfig send GET requests on
 * `AppSession.executor` with handler objects that receive this activity. Each screen build bumps
 * `requestId`, so a response captured under an older id fails isCurrentRequest. `screenActive` is
 * true only while the browser is shown. It gates filtering and refreshes.
 */
package com.zentavo.virgotv;

import app.ui.ApiRequestTask;
import app.ui.ApiResponseHandler;
import app.ui.ActivityTask;
import app.ui.AppSession;
import app.ui.BackgroundTask;
import app.ui.Channel;
import app.ui.ChannelAdapter;
import app.ui.CompatWrapper;
import app.ui.DialogClickListener;
import app.ui.EmptyTask;
import app.ui.ImageLoader;
import app.ui.LoginClickListener;
import app.ui.MainActivityAction;
import app.ui.QueryWatcher;
import app.ui.ResponseHandler;
import app.ui.SortComparator;
import app.ui.ViewFactory;
import app.ui.WindowHelper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import compat.DialogBuilder;
import compat.DialogParams;

import java.net.URLEncoder;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds all screen state in public fields, so the handler, listener and task objects built with
 * `this` can read and change it.
 */
public final class MainActivity extends AppCompatActivity {
    /**
     * `prefs.target` is cast to SharedPreferences throughout to read keys such as "guest",
     * "favourites", "provider" and "catalog".
     */
    public CompatWrapper prefs; public AppSession session; public ChannelAdapter channelAdapter;
    /**
     * `filterMode` is the selected tab index: 0 live TV, 1 favourites, 2 recent. `categoryFilter`
     * and `countryFilter` use 0 for no filter. `requestId` grows by one per screen build.
     * `lastRefreshTime` is in elapsedRealtime milliseconds.
     */
    public boolean isTv, activateMode, configLoaded = false, screenActive; public int requestId = 0, filterMode = 0, categoryFilter = 0, countryFilter = 0; public long lastRefreshTime = 0;
    /**
     * Which of these views exist depends on the last screen built. `statusText` is reassigned by
     * both builders, while the others are created only by buildMainScreen.
     */
    public TextView statusText, emptyText, countText, heroSubtitle, heroMeta; public RecyclerView channelList;
    /**
     * `visibleChannels` is replaced by a new list on every applyFilters run rather than cleared,
     * and its order is the order shown and passed to the player.
     */
    public final ArrayList tabButtons = new ArrayList(); public ArrayList channels = new ArrayList(), visibleChannels = new ArrayList();
    /**
     * `searchQuery` starts empty, which matches every channel in applyFilters.
     */
    public JSONObject appConfig = new JSONObject(); public LinearLayout heroPanel; public ImageView heroLogo; public ProgressBar progressBar; public TextView heroTitle; public String searchQuery = "";
    /**
     * `selectedChannel` is the channel in the hero panel, and is null when no channel passes the
     * filters.
     */
    public Channel selectedChannel; public boolean guestAllowed;
    /**
     * Starts PlayerActivity with the chosen channel and the ids of all currently visible channels
     * in display order.
     */
    public final void playChannel(Channel item){
        // Passes the tapped channel's id separately from the sequence, so the player gets both the
        // start channel and the list around it.
        Intent intent=new Intent(this,PlayerActivity.class); intent.putExtra("channel_id",item.id);
        // Copies the ids through a boxed list first, because the extra must be a primitive long
        // array.
        ArrayList<Long> ids=new ArrayList<>();
        // Walks the visible list, not the full catalog, so the sequence honours the active tab,
        // filters and search.
        java.util.Iterator<Channel> iterator=visibleChannels.iterator();
        while (iterator.hasNext()) ids.add(iterator.next().id);
        // Unboxes each id into `sequence`. For visible ids 7, 3, 9 the extra is {7, 3, 9}.
        long[] sequence=new long[ids.size()]; for (int x=0;x<ids.size();x++) sequence[x]=ids.get(x); intent.putExtra("sequence",sequence);
        // Launches the player with both extras attached.
        startActivity(intent);
    }
    /**
     * Async callbacks pass the id they captured. After any rebuild of either screen, the old id no
     * longer equals `this.requestId`, so late results are refused, as they also are once the
     * activity is finishing or destroyed.
     */
    public final boolean isCurrentRequest(int requestId){return !isFinishing()&&!isDestroyed()&&requestId==this.requestId;}
    /**
     * Shows the login card only when there is no stored token and the "guest" flag is unset, and
     * otherwise goes straight to the browser. loadConfig runs after either screen has been built.
     */
    @Override public final void onCreate(Bundle state){super.onCreate(state);prefs=new CompatWrapper(this);session=new AppSession(this);isTv=AppSession.isTelevision(this);WindowHelper.configure(getWindow());if(prefs.getToken().isEmpty()&&!((SharedPreferences)prefs.target).getBoolean("guest",false))buildLoginScreen();else buildMainScreen();loadConfig();}
    /**
     * On return to the browser, reapplies filters so favourites and recents are re-read from
     * preferences. It refetches only when more than 60000 ms have passed since the last
     * loadChannels, so returning after 45 s reuses the list.
     */
    @Override public final void onResume(){super.onResume(); if(screenActive&&channelAdapter!=null){applyFilters();if(SystemClock.elapsedRealtime()-lastRefreshTime>60000)loadChannels();}}
    /**
     * Rebuilds `visibleChannels` from `channels` and updates every view that depends on it. It
     * returns early on the login screen, where those views do not exist.
     */
    public final void applyFilters(){
        // Paints the selected tab purple and the others with the surface colour, relying on
        // `tabButtons` being in the same 0-2 order as `filterMode`.
        if(!screenActive||channelAdapter==null||emptyText==null)return;for(int i=0;i<tabButtons.size();i++)((Button)tabButtons.get(i)).setBackground(ViewFactory.createFocusDrawable(this,filterMode==i?Color.rgb(91,55,151):ViewFactory.colorSurface));
        // Reads the recent-ids list once per pass and starts a fresh visible list before testing
        // each catalog entry in turn.
        visibleChannels=new ArrayList(); ArrayList recentIds=prefs.getRecentIds(); for(Object entry:channels){Channel item=(Channel)entry;
        // In favourites mode the id is matched as a decimal string against the "favourites" string
        // set, which is reread for every channel. In recent mode the id must appear in
        // `recentIds`.
        if(filterMode==1&&!new HashSet<>(((SharedPreferences)prefs.target).getStringSet("favourites",new HashSet<>())).contains(Long.toString(item.id)))continue; if(filterMode==2&&!recentIds.contains(item.id))continue;
        // Category and country filters apply on top of any tab and compare exact ids.
        if(categoryFilter!=0&&categoryFilter!=item.categoryId)continue;if(countryFilter!=0&&countryFilter!=item.countryId)continue;
        // every whitespace-separated query token must occur in the channel's name, country or category
        String haystack=item.name+" "+item.countryName+" "+item.categoryName; String normalizedHaystack=haystack==null?"":Normalizer.normalize(haystack,Normalizer.Form.NFKC).toLowerCase(Locale.ROOT).trim();
        // The query gets the same NFKC, ROOT-lowercase and trim treatment as the haystack, so
        // matching ignores case and compatibility forms.
        String normalizedQuery=searchQuery==null?"":Normalizer.normalize(searchQuery,Normalizer.Form.NFKC).toLowerCase(Locale.ROOT).trim();
        // An empty query splits into one empty token, which every haystack contains, so all
        // channels pass. For "bbc  uk" the tokens "bbc" and "uk" must both occur, in any order.
        boolean matches=true; for(String token:normalizedQuery.split("\\s+")){if(!normalizedHaystack.contains(token)){matches=false;break;}} if(!matches)continue; visibleChannels.add(item);}
        // Only the recent tab is re-sorted, using a comparator given the recent-ids list. The
        // other tabs keep catalog order.
        if(filterMode==2)Collections.sort(visibleChannels,new SortComparator(0,recentIds));
        // The counter reads, for example, "12 channels  •  Filters on" when a category or country
        // filter is set. The empty message prefers "no channels" when the catalog itself is empty,
        // and otherwise names the active tab's case.
        channelAdapter.notifyDataSetChanged(); countText.setText(visibleChannels.size()+" channels"+(categoryFilter!=0||countryFilter!=0?"  •  Filters on":"")); emptyText.setVisibility(visibleChannels.isEmpty()?View.VISIBLE:View.GONE);emptyText.setText(getString(channels.isEmpty()?R.string.no_channels:filterMode==1?R.string.no_favourites:filterMode==2?R.string.no_recent:R.string.no_matches));
        // The first visible channel becomes the hero. With nothing visible, the selection is
        // cleared and the panel hidden.
        if(!visibleChannels.isEmpty())showHero((Channel)visibleChannels.get(0));else{selectedChannel=null;heroPanel.setVisibility(View.GONE);}
    }
    /**
     * Builds a themed single-line text field. `password` selects masked input; otherwise keyboard
     * suggestions are turned off.
     */
    public final EditText createInputField(String hint,boolean password){
        EditText input=new EditText(this); input.setSingleLine(true); input.setTextSize(16); input.setTextColor(ViewFactory.colorText); input.setHintTextColor(ViewFactory.colorMuted); input.setHint(hint); input.setPadding(ViewFactory.dpToPx(this,16),ViewFactory.dpToPx(this,12),ViewFactory.dpToPx(this,16),ViewFactory.dpToPx(this,12));
        input.setBackground(ViewFactory.createFocusDrawable(this,ViewFactory.colorSurface)); input.setInputType(password?InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD:InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Autofill calls exist only from API 26, so older devices skip them. Password fields are
        // marked important and hinted as passwords.
        if(Build.VERSION.SDK_INT>=26){input.setImportantForAutofill(password?View.IMPORTANT_FOR_AUTOFILL_YES:View.IMPORTANT_FOR_AUTOFILL_AUTO);if(password)input.setAutofillHints("password");}return input;
    }
    /**
     * Fetches the channel list for this platform and provider under the current `requestId`,
     * marking the refresh time first. The provider is URL-encoded, falling back to the literal
     * "VIRGO" if encoding throws. A stored "ACME TV" becomes "ACME+TV" in `provider_code`.
     */
    public final void loadChannels(){if(!screenActive)return;lastRefreshTime=SystemClock.elapsedRealtime();int id=requestId;progressBar.setVisibility(View.VISIBLE);statusText.setText("");statusText.setVisibility(View.GONE);AppSession currentSession=session;StringBuilder path=new StringBuilder("channels.php?platform=").append(AppSession.isTelevision(this)?"android_tv":"android_mobile").append("&provider_code=");SharedPreferences preferences=(SharedPreferences)prefs.target;String provider="VIRGO";String storedProvider=preferences.getString("provider","VIRGO");try{provider=URLEncoder.encode(storedProvider,"UTF-8");}catch(Exception ignored){}String requestPath=path.append(provider).toString();ApiResponseHandler handler=new ApiResponseHandler(this,id,0);String token=currentSession.prefs.getToken();AppSession.executor.execute(new ApiRequestTask(requestPath,"GET",token,null,handler));}
    /**
     * Builds the config request the same way but without a request id or `screenActive` check, so
     * it runs for both screens. Its handler is built with mode 1.
     */
    public final void loadConfig(){AppSession currentSession=session;StringBuilder path=new StringBuilder("config.php?platform=").append(AppSession.isTelevision(this)?"android_tv":"android_mobile").append("&provider_code=");SharedPreferences preferences=(SharedPreferences)prefs.target;String provider="VIRGO";String storedProvider=preferences.getString("provider","VIRGO");try{provider=URLEncoder.encode(storedProvider,"UTF-8");}catch(Exception ignored){}String requestPath=path.append(provider).toString();ResponseHandler handler=new ResponseHandler(this,1);String token=currentSession.prefs.getToken();AppSession.executor.execute(new ApiRequestTask(requestPath,"GET",token,null,handler));}
    /**
     * Shows a message dialog whose single "Close" button has no listener.
     */
    public final void showAlert(String title,String message){DialogBuilder builder=new DialogBuilder(this).setTitle(title);DialogParams params=builder.params;params.message=message;params.positiveText="Close";params.positiveListener=null;builder.show();}
    /**
     * Every screen change goes through here: the background colour, an insets listener holding
     * `minPadding`, then setContentView replacing whatever was shown before.
     */
    public final void showScreen(ViewGroup root,int minPadding){root.setBackgroundColor(ViewFactory.colorBackground);ApiResponseHandler insetsHandler=new ApiResponseHandler(this,minPadding,1);ViewCompat.setOnApplyWindowInsetsListener(root,insetsHandler);setContentView(root);}
    /**
     * Opens only https URLs. Others are ignored. If no activity can handle the intent, the URL is
     * shown in an alert instead.
     */
    public final void openUrl(String url){if(!url.startsWith("https://"))return;try{startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));}catch(Exception e){showAlert("Website",url);}}
    /**
     * Offers three buttons: privacy policy and terms, each with its own listener mode (0 and 1),
     * and Close with no listener.
     */
    public final void showPrivacyDialog(){DialogBuilder builder=new DialogBuilder(this).setTitle("Privacy & terms");DialogParams params=builder.params;params.message="VirgoTV uses your login, a random installation identifier, device details and viewing records to provide access, apply device limits and support playback. Favourites and recently watched channels are stored on this device.\n\nNo advertising or third-party analytics SDK is included. Channel providers receive normal network request information when delivering video.\n\nYou can remove devices or delete your OTT account from Settings. Account support and full terms are available on the service website.";DialogClickListener privacyListener=new DialogClickListener(this,0);params.positiveText="Privacy policy";params.positiveListener=privacyListener;DialogClickListener termsListener=new DialogClickListener(this,1);params.neutralText="Terms";params.neutralListener=termsListener;params.negativeText="Close";params.negativeListener=null;builder.show();}
    /**
     * Bumping `requestId` invalidates responses meant for the previous screen. `tabButtons` is
     * cleared because the tabs are recreated here. On TV the filter rail is a fixed-width column
     * to the left of the content; on mobile it is a 56 dp row above it.
     */
    public final void buildMainScreen(){requestId++;screenActive=true;tabButtons.clear(); LinearLayout root=ViewFactory.createColumn(this); LinearLayout header=ViewFactory.createRow(this); ImageView brandMark=new ImageView(this); brandMark.setImageResource(R.drawable.brand_mark); brandMark.setContentDescription("VirgoTV"); header.addView(brandMark,ViewFactory.createLayoutParams(this,44,44)); ViewFactory.addSpacer(header,12,1); header.addView(ViewFactory.createTextView(this,"VirgoTV",isTv?27:25,ViewFactory.colorText,true),new LinearLayout.LayoutParams(0,ViewFactory.dpToPx(this,56),1)); Button refresh=ViewFactory.createButton(this,"↻",false,new MainActivityAction(this,2)); refresh.setContentDescription("Refresh channels"); header.addView(refresh,ViewFactory.createLayoutParams(this,52,48)); ViewFactory.addSpacer(header,8,1); Button settings=ViewFactory.createButton(this,getString(R.string.settings),false,new MainActivityAction(this,3)); header.addView(settings,ViewFactory.createLayoutParams(this,-2,48)); root.addView(header,ViewFactory.createLayoutParams(this,-1,60)); LinearLayout body=isTv?ViewFactory.createRow(this):ViewFactory.createColumn(this); root.addView(body,new LinearLayout.LayoutParams(-1,0,1)); LinearLayout filterRail=isTv?ViewFactory.createColumn(this):ViewFactory.createRow(this); String[] tabLabels={getString(R.string.live_tv),getString(R.string.favourites),getString(R.string.recent)}; for(int i=0;i<3;i++){int index=i;Button tab=ViewFactory.createButton(this,tabLabels[i],filterMode==i,new ActivityTask(this,index,0)); tabButtons.add(tab); LinearLayout.LayoutParams params=isTv?ViewFactory.createLayoutParams(this,152,52):new LinearLayout.LayoutParams(0,ViewFactory.dpToPx(this,48),1); if(isTv)params.bottomMargin=ViewFactory.dpToPx(this,12); else params.setMargins(0,0,ViewFactory.dpToPx(this,6),0); filterRail.addView(tab,params);} LinearLayout.LayoutParams railParams=isTv?ViewFactory.createLayoutParams(this,168,-1):ViewFactory.createLayoutParams(this,-1,56); if(isTv)body.setGravity(Gravity.TOP);body.addView(filterRail,railParams); LinearLayout content=ViewFactory.createColumn(this); body.addView(content,isTv?new LinearLayout.LayoutParams(0,-1,1):new LinearLayout.LayoutParams(-1,0,1));
        // Grid columns are the usable width divided by the tile width, kept between 2 and 5 on TV
        // or 6 on mobile. A 411 dp phone gives 379/158 = 2 columns, and a 960 dp TV gives 728/178
        // = 4. The search box is refilled with `searchQuery` so a rebuild keeps the query. The
        // cached catalog (empty if missing or unparsable) is shown at once, then loadChannels
        // fetches a fresh list.
        heroPanel=ViewFactory.createRow(this);heroPanel.setPadding(ViewFactory.dpToPx(this,18),ViewFactory.dpToPx(this,14),ViewFactory.dpToPx(this,18),ViewFactory.dpToPx(this,14));GradientDrawable heroBackground=new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,new int[]{Color.rgb(47,33,80),Color.rgb(24,34,57)});heroBackground.setCornerRadius(ViewFactory.dpToPx(this,20));heroPanel.setBackground(heroBackground);heroLogo=new ImageView(this);heroLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);heroLogo.setPadding(ViewFactory.dpToPx(this,10),ViewFactory.dpToPx(this,10),ViewFactory.dpToPx(this,10),ViewFactory.dpToPx(this,10));heroLogo.setBackground(ViewFactory.createRoundedDrawable(Color.WHITE,0,0,ViewFactory.dpToPx(this,12)));heroPanel.addView(heroLogo,ViewFactory.createLayoutParams(this,isTv?92:68,isTv?76:64));ViewFactory.addSpacer(heroPanel,16,1);LinearLayout heroText=ViewFactory.createColumn(this);heroTitle=ViewFactory.createTextView(this,"Discover live TV",isTv?26:21,ViewFactory.colorText,true);heroTitle.setMaxLines(1);heroTitle.setEllipsize(TextUtils.TruncateAt.END);heroText.addView(heroTitle);heroSubtitle=ViewFactory.createTextView(this,"Choose a channel to start watching.",13,ViewFactory.colorMuted,false);heroSubtitle.setMaxLines(1);heroText.addView(heroSubtitle);heroMeta=ViewFactory.createTextView(this,"",13,ViewFactory.colorAccent,false);heroMeta.setMaxLines(1);heroMeta.setEllipsize(TextUtils.TruncateAt.END);heroText.addView(heroMeta);Button playHero=ViewFactory.createButton(this,getString(R.string.play_now),true,new MainActivityAction(this,4));if(!isTv){ViewFactory.addSpacer(heroText,1,8);heroText.addView(playHero,ViewFactory.createLayoutParams(this,-2,44));}heroPanel.addView(heroText,new LinearLayout.LayoutParams(0,-2,1));if(isTv){ViewFactory.addSpacer(heroPanel,12,1);heroPanel.addView(playHero,ViewFactory.createLayoutParams(this,140,48));}content.addView(heroPanel,ViewFactory.createLayoutParams(this,-1,isTv?124:146));ViewFactory.addSpacer(content,1,12);LinearLayout searchRow=ViewFactory.createRow(this);EditText search=createInputField(getString(R.string.search_channels),false);search.setText(searchQuery);search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);search.addTextChangedListener(new QueryWatcher(this));searchRow.addView(search,new LinearLayout.LayoutParams(0,ViewFactory.dpToPx(this,48),1));ViewFactory.addSpacer(searchRow,8,1);Button filtersButton=ViewFactory.createButton(this,"Filters",false,new MainActivityAction(this,5));searchRow.addView(filtersButton,ViewFactory.createLayoutParams(this,-2,48));content.addView(searchRow);LinearLayout metaRow=ViewFactory.createRow(this);countText=ViewFactory.createTextView(this,"",13,ViewFactory.colorMuted,false);metaRow.addView(countText,new LinearLayout.LayoutParams(0,ViewFactory.dpToPx(this,36),1));progressBar=new ProgressBar(this);metaRow.addView(progressBar,ViewFactory.createLayoutParams(this,24,24));content.addView(metaRow);statusText=ViewFactory.createTextView(this,"",13,ViewFactory.colorAccent,false);statusText.setMaxLines(3);statusText.setVisibility(View.GONE);content.addView(statusText,ViewFactory.createLayoutParams(this,-1,-2));FrameLayout channelContainer=new FrameLayout(this);content.addView(channelContainer,new LinearLayout.LayoutParams(-1,0,1));channelList=new RecyclerView(this,null);channelList.setClipToPadding(false);channelList.setPadding(0,ViewFactory.dpToPx(this,4),0,ViewFactory.dpToPx(this,12));int availableDp=getResources().getConfiguration().screenWidthDp-(isTv?232:32);int gridColumns=Math.max(2,Math.min(isTv?5:6,availableDp/(isTv?178:158)));channelList.setLayoutManager(new GridLayoutManager(this,gridColumns));channelList.setHasFixedSize(true);channelAdapter=new ChannelAdapter(this);channelList.setAdapter(channelAdapter);channelContainer.addView(channelList,new FrameLayout.LayoutParams(-1,-1));emptyText=ViewFactory.createTextView(this,"",17,ViewFactory.colorMuted,false);emptyText.setGravity(17);emptyText.setPadding(ViewFactory.dpToPx(this,24),ViewFactory.dpToPx(this,24),ViewFactory.dpToPx(this,24),ViewFactory.dpToPx(this,24));emptyText.setMaxLines(6);channelContainer.addView(emptyText,new FrameLayout.LayoutParams(-1,-1));showScreen(root,isTv?28:16);JSONArray catalog;try{catalog=new JSONArray(((SharedPreferences)prefs.target).getString("catalog","[]"));}catch(Exception e){catalog=new JSONArray();}channels=Channel.fromJsonArray(catalog);applyFilters();loadChannels();}
    /**
     * Captures a fresh `requestId` for the submit listener, so a login reply from an earlier card
     * is discarded. Clearing `screenActive` stops browser work. Activation mode shows only the
     * code field, otherwise provider, free profile, username and password, yet all four fields go
     * to the listener. The card is capped at 480 dp. The guest button appears only when
     * `guestAllowed` is set. Submit takes focus so remote users land on it.
     */
    public final void buildLoginScreen(){int id=++requestId;screenActive=false;ScrollView scroll=new ScrollView(this);scroll.setFillViewport(true);LinearLayout root=ViewFactory.createColumn(this);root.setGravity(17);scroll.addView(root,new FrameLayout.LayoutParams(-1,-1));LinearLayout card=ViewFactory.createColumn(this);card.setPadding(ViewFactory.dpToPx(this,24),ViewFactory.dpToPx(this,24),ViewFactory.dpToPx(this,24),ViewFactory.dpToPx(this,24));card.setBackground(ViewFactory.createRoundedDrawable(ViewFactory.colorSurface,0,0,ViewFactory.dpToPx(this,24)));root.addView(card,ViewFactory.createLayoutParams(this,Math.min(getResources().getConfiguration().screenWidthDp-(isTv?96:32),480),-2)); ImageView mark=new ImageView(this); mark.setImageResource(R.drawable.brand_mark); mark.setContentDescription("VirgoTV"); LinearLayout.LayoutParams markParams=ViewFactory.createLayoutParams(this,76,76); markParams.gravity=Gravity.CENTER; card.addView(mark,markParams);TextView title=ViewFactory.createTextView(this,"Your world. Live.",30,ViewFactory.colorText,true);title.setGravity(17);card.addView(title,ViewFactory.createLayoutParams(this,-1,56)); TextView subtitle=ViewFactory.createTextView(this,isTv?"Live television, made for your big screen.":"Live television, wherever you are.",14,ViewFactory.colorMuted,false);subtitle.setGravity(17);subtitle.setMaxLines(2);card.addView(subtitle,ViewFactory.createLayoutParams(this,-1,44));ViewFactory.addSpacer(card,1,12);LinearLayout tabs=ViewFactory.createRow(this);tabs.addView(ViewFactory.createButton(this,getString(R.string.sign_in),!activateMode,new MainActivityAction(this,7)),new LinearLayout.LayoutParams(0,ViewFactory.dpToPx(this,48),1));ViewFactory.addSpacer(tabs,8,1);tabs.addView(ViewFactory.createButton(this,getString(R.string.activate),activateMode,new MainActivityAction(this,8)),new LinearLayout.LayoutParams(0,ViewFactory.dpToPx(this,48),1));card.addView(tabs);ViewFactory.addSpacer(card,1,16);EditText providerInput=createInputField(getString(R.string.provider_code),false),inputUsername=createInputField(getString(R.string.username),false),inputPassword=createInputField(getString(R.string.password),true),code=createInputField(getString(R.string.activation_code),false);providerInput.setText(((SharedPreferences)prefs.target).getString("provider","VIRGO"));if(Build.VERSION.SDK_INT>=26)providerInput.setAutofillHints("username");if(activateMode)card.addView(code,ViewFactory.createLayoutParams(this,-1,56));else{card.addView(providerInput,ViewFactory.createLayoutParams(this,-1,56));ViewFactory.addSpacer(card,1,8);Button freeProfile=ViewFactory.createButton(this,getString(R.string.use_free_profile),false,new BackgroundTask(inputUsername,inputPassword,providerInput,2));card.addView(freeProfile,ViewFactory.createLayoutParams(this,-1,46));ViewFactory.addSpacer(card,1,10);card.addView(inputUsername,ViewFactory.createLayoutParams(this,-1,56));if(Build.VERSION.SDK_INT>=26)inputUsername.setAutofillHints("username");ViewFactory.addSpacer(card,1,10);card.addView(inputPassword,ViewFactory.createLayoutParams(this,-1,56));}ViewFactory.addSpacer(card,1,14);statusText=ViewFactory.createTextView(this,configLoaded?"":getString(R.string.loading),14,ViewFactory.colorMuted,false);statusText.setMaxLines(5);statusText.setGravity(17);card.addView(statusText,ViewFactory.createLayoutParams(this,-1,-2));ViewFactory.addSpacer(card,1,12);Button submit=ViewFactory.createButton(this,getString(activateMode?R.string.activate:R.string.sign_in),true,new EmptyTask(0));submit.setOnClickListener(new LoginClickListener(this,code,inputUsername,inputPassword,providerInput,submit,id));card.addView(submit,ViewFactory.createLayoutParams(this,-1,52));if(guestAllowed){ViewFactory.addSpacer(card,1,10);card.addView(ViewFactory.createButton(this,getString(R.string.guest),false,new MainActivityAction(this,9)),ViewFactory.createLayoutParams(this,-1,48));}ViewFactory.addSpacer(card,1,16);TextView footnote=ViewFactory.createTextView(this,activateMode?"Enter the activation code supplied by your provider.":"Use the OTT account supplied by your provider.",13,ViewFactory.colorMuted,false);footnote.setGravity(17);footnote.setMaxLines(3);card.addView(footnote,ViewFactory.createLayoutParams(this,-1,-2));ViewFactory.addSpacer(card,1,12);LinearLayout legal=ViewFactory.createRow(this);legal.setGravity(17);legal.addView(ViewFactory.createButton(this,"Privacy",false,new MainActivityAction(this,0)));ViewFactory.addSpacer(legal,8,1);legal.addView(ViewFactory.createButton(this,"Connection",false,new MainActivityAction(this,1)));card.addView(legal);showScreen(scroll,isTv?32:16);submit.requestFocus();}
    /**
     * Makes `channel` the selection shown in the hero panel. An empty `nowTitle` shows "LIVE NOW"
     * in its place.
     */
    public final void showHero(Channel channel){selectedChannel=channel;heroPanel.setVisibility(View.VISIBLE);heroTitle.setText(channel.name);heroSubtitle.setText(channel.countryName+"  •  "+channel.categoryName);heroMeta.setText(channel.nowTitle.isEmpty()?"LIVE NOW":channel.nowTitle);ImageLoader.loadImage(heroLogo,channel.logoUrl);}
}
