// Stand-in for the Flutter embedding: a Fragment that hosts a FlutterEngine. Nothing is rendered;
// its view is a plain TextView naming the route (or engine id) it hosts.
package io.flutter.embedding.android;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

public class FlutterFragment extends Fragment {
    protected static final String ARG_CACHED_ENGINE_ID = "cached_engine_id";
    protected static final String ARG_FLUTTERVIEW_RENDER_MODE = "flutterview_render_mode";
    protected static final String ARG_FLUTTERVIEW_TRANSPARENCY_MODE = "flutterview_transparency_mode";

    private FlutterEngine flutterEngine;
    private boolean ownsEngine;

    public FlutterFragment() {
        setArguments(new Bundle());
    }

    public static CachedEngineFragmentBuilder withCachedEngine(String engineId) {
        return new CachedEngineFragmentBuilder(FlutterFragment.class, engineId);
    }

    public String getCachedEngineId() {
        return getArguments() == null ? null : getArguments().getString(ARG_CACHED_ENGINE_ID);
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    /** The engine to host; by default the cached engine named in the arguments. */
    public FlutterEngine provideFlutterEngine(Context context) {
        String id = getCachedEngineId();
        return id == null ? null : FlutterEngineCache.getInstance().get(id);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Unlike Flutter, which looks up a cached engine id before calling provideFlutterEngine,
        // here a subclass override that returns an engine replaces the cache lookup and the engine
        // is not owned.
        flutterEngine = provideFlutterEngine(context);
        if (flutterEngine == null) {
            String id = getCachedEngineId();
            if (id != null) {
                throw new IllegalStateException("The requested cached FlutterEngine did not exist in the FlutterEngineCache: '" + id + "'");
            }
            flutterEngine = new FlutterEngine(context);
            ownsEngine = true;
        }
        if (getActivity() != null) {
            flutterEngine.getPlugins().attachToActivity(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(requireContext());
        String route = flutterEngine == null ? null : flutterEngine.getNavigationChannel().getInitialRoute();
        String id = getCachedEngineId();
        view.setText(route != null ? route : id != null ? id : "FlutterEngine");
        view.setGravity(Gravity.CENTER);
        // The render mode argument is never read in this stub; Flutter uses it to choose a
        // SurfaceView or a TextureView for its view.
        boolean transparent = TransparencyMode.transparent.name().equals(
                requireArguments().getString(ARG_FLUTTERVIEW_TRANSPARENCY_MODE, TransparencyMode.transparent.name()));
        view.setBackgroundColor(transparent ? Color.TRANSPARENT : Color.WHITE);
        view.setTextColor(Color.BLACK);
        return view;
    }

    @Override
    public void onDetach() {
        if (flutterEngine != null) {
            if (getActivity() != null && flutterEngine.getPlugins().getActivity() == getActivity()) {
                flutterEngine.getPlugins().detachFromActivity();
            }
            if (ownsEngine) {
                flutterEngine.destroy();
            }
            flutterEngine = null;
            ownsEngine = false;
        }
        super.onDetach();
    }

    public static class CachedEngineFragmentBuilder {
        private final Class<? extends FlutterFragment> fragmentClass;
        private final String engineId;
        private RenderMode renderMode = RenderMode.surface;
        private TransparencyMode transparencyMode = TransparencyMode.transparent;

        public CachedEngineFragmentBuilder(Class<? extends FlutterFragment> subclass, String engineId) {
            this.fragmentClass = subclass;
            this.engineId = engineId;
        }

        public CachedEngineFragmentBuilder renderMode(RenderMode renderMode) {
            this.renderMode = renderMode;
            return this;
        }

        public CachedEngineFragmentBuilder transparencyMode(TransparencyMode transparencyMode) {
            this.transparencyMode = transparencyMode;
            return this;
        }

        /** Creates the fragment class through its no-arg constructor, with the settings as arguments. */
        @SuppressWarnings("unchecked")
        public <T extends FlutterFragment> T build() {
            try {
                T fragment = (T) fragmentClass.getDeclaredConstructor().newInstance();
                Bundle args = new Bundle();
                args.putString(ARG_CACHED_ENGINE_ID, engineId);
                args.putString(ARG_FLUTTERVIEW_RENDER_MODE, renderMode.name());
                args.putString(ARG_FLUTTERVIEW_TRANSPARENCY_MODE, transparencyMode.name());
                fragment.setArguments(args);
                return fragment;
            } catch (Exception e) {
                throw new RuntimeException("Could not instantiate FlutterFragment subclass (" + fragmentClass.getName() + ")", e);
            }
        }
    }
}
