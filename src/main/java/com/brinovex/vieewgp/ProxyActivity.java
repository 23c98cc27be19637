/*
 * Shows an empty list, fetches the proxy list page on a background thread and pulls every
 * host:port match out of it. Then, on the main thread, it stores the matches in proxies and adds
 * one TitledItem per match. The adapter is built on the same cards list, so adding to it and
 * calling notifyDataSetChanged is what shows the rows.
 */
package com.brinovex.vieewgp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.sequences.SequencesKt;
import kotlin.text.Regex;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Lists the proxies "host:port" that the proxy list page names; tapping one makes it the app's
 * HTTP proxy (CardClickListener, CardSelectTask).
 */
public final class ProxyActivity extends AppCompatActivity {
    /**
     * Null until the load finishes. After that it holds the row titles in row order, so a row's
     * index is its proxy's index.
     */
    private List<String> proxies;

    public final List<String> getProxies() {
        return this.proxies;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_list);
        ArrayList<TitledItem> cards = new ArrayList<>();
        CardAdapter adapter = new CardAdapter(this, cards);
        RecyclerView list = this.findViewById(R.id.rvcards);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        org.jetbrains.anko.AsyncKt.doAsync(this, null, context -> {
            String page;
            try {
                page = new OkHttpClient().newCall(new Request.Builder().url("http://updates.example/apps/proxies").build()).execute().body().string();
            } catch (Exception exception) {
                exception.printStackTrace();
                // Any failure falls back to an empty page, which gives no matches and an empty
                // list rather than an error.
                page = "";
            }
            // Example: "host1:8080, a.b-c:3128 and host2" gives ["host1:8080", "a.b-c:3128"]; a
            // host without a port is skipped.
            List<String> found = SequencesKt.toList(SequencesKt.map(new Regex("[\\w.-]+:\\d+").findAll(page, 0), MatchValueGetter.INSTANCE));
            // The field and the list change only here, on the main thread, where the adapter reads
            // them.
            this.runOnUiThread(() -> {
                this.proxies = found;
                for (int i = 0; i < found.size(); i++) {
                    // Each item's id is its index, and its title is the host:port text.
                    cards.add(new TitledItem(i, found.get(i)));
                }
                adapter.notifyDataSetChanged();
            });
            return Unit.INSTANCE;
        });
    }

    /**
     * A static nested class, so the activity is passed in and kept in a field instead of being
     * captured.
     */
    static final class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {
        final ProxyActivity activity;
        private final List<TitledItem> cards;

        CardAdapter(ProxyActivity activity, List<TitledItem> cards) {
            this.activity = activity;
            this.cards = cards;
        }

        static List<TitledItem> getCards(CardAdapter adapter) {
            return adapter.cards;
        }

        @Override
        public int getItemCount() {
            return this.cards.size();
        }

        @Override
        public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CardViewHolder holder = new CardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card2, parent, false));
            holder.itemView.setOnClickListener(new CardClickListener(this, holder));
            return holder;
        }

        @Override
        public void onBindViewHolder(CardViewHolder holder, int position) {
            holder.title.setText(this.cards.get(position).getTitle());
        }

        static final class CardViewHolder extends RecyclerView.ViewHolder {
            final TextView title;

            CardViewHolder(View itemView) {
                super(itemView);
                this.title = itemView.findViewById(R.id.title);
            }
        }
    }
}
