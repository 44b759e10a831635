/*
 * Builds the small chip views that a TagFlowLayout shows. Each Card carries a layout resource id
 * plus the icon, color, text or icon text that layout needs. getView inflates the card's own
 * layout and fills its child views according to which layout it is. The three Card constructors
 * match those needs: icon only, icon or color with text, and icon text with text.
 */
package dmytro.palamarchuk.diary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.common.ui.views.chips.FlowLayout;
import dmytro.palamarchuk.diary.ui.flowlayout.TagAdapter;
import dmytro.palamarchuk.diary.util.FoldersUtil;

import java.util.ArrayList;

public class CardsAdapter extends TagAdapter<CardsAdapter.Card> {

    /**
     * Fields that the chosen constructor does not set stay 0 or null. getView reads only the
     * fields its layout case uses.
     */
    public static class Card{
        int icon;
        int color;
        String text;
        String iconText;
        int lay;

        public Card(int lay,int icon){
            this.lay = lay;
            this.icon = icon;
        }
        public Card(int lay,int icon, int color, String text) {
            this.lay = lay;
            this.icon = icon;
            this.color = color;
            this.text = text;
        }
        public Card(int lay,String iconText, String text) {
            this.lay = lay;
            this.iconText = iconText;
            this.text = text;
        }
    }

    private final LayoutInflater inflater;

    public CardsAdapter(Context context, ArrayList<Card> list) {
        super(list);
        inflater = LayoutInflater.from(context);

    }




    @Override
    public View getView(FlowLayout parent, int position, Card card) {

        View view = inflater.inflate(card.lay, parent, false);

        // The layout id decides which child views exist to be filled. A layout id outside these
        // cases is inflated and returned with no data set.
        switch (card.lay){
            case R.layout.item_card:
            case R.layout.item_card_weather: {
                ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(card.icon);
                ((TextView) view.findViewById(R.id.tv_name)).setText(card.text);
                break;
            }

            case R.layout.item_card_folder:{
                // The folder shape is tinted with a color state list built from the card's color
                // instead of showing an icon, which is why folder cards are made with icon 0.
                view.findViewById(R.id.lay_folder).setBackgroundTintList(FoldersUtil.getColorStateList(card.color));
                ((TextView) view.findViewById(R.id.tv_folder_name)).setText(card.text);
                break;
            }

            case R.layout.item_card_icon:{
                ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(card.icon);
                break;
            }

            // Tracker cards show their icon as text in a TextView, not as an image resource.
            case R.layout.item_card_tracker:{
                ((TextView) view.findViewById(R.id.tv_icon)).setText(card.iconText);
                ((TextView) view.findViewById(R.id.tv_name)).setText(card.text);
                break;
            }
        }
        return view;
    }
}
