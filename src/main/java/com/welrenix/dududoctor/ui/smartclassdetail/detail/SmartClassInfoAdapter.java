/*
 * Turns a class detail record into an ordered list of Epoxy models, built in the constructor. A
 * null record yields a single network-error model. Otherwise the list has titled text sections for
 * the recommendation reason, the recommended audience and the knowledge points, then an optional
 * references section, a divider and a doctor model.
 */
package com.welrenix.dududoctor.ui.smartclassdetail.detail;

import android.content.Context;

import com.airbnb.epoxy.EpoxyAdapter;
import com.airbnb.epoxy.EpoxyModel;
import com.welrenix.dududoctor.entity.SmartClassDetail;
import com.welrenix.dududoctor.ui.smartclassdetail.detail.viewmodels.DividerViewModel;
import com.welrenix.dududoctor.ui.smartclassdetail.detail.viewmodels.DoctorViewModel;
import com.welrenix.dududoctor.ui.smartclassdetail.detail.viewmodels.NetworkErrorViewModel;
import com.welrenix.dududoctor.ui.smartclassdetail.detail.viewmodels.TitleAndTextViewModel;

import java.util.ArrayList;

public class SmartClassInfoAdapter extends EpoxyAdapter
{

    public SmartClassInfoAdapter(Context  context, SmartClassDetail smartClassDetail)
    {
        // Models are gathered in a local list first and then added to EpoxyAdapter's models list
        // in one call.
        ArrayList<EpoxyModel<?>> epoxyModels = new ArrayList<>();
        setup(context,smartClassDetail,epoxyModels);
        models.addAll(epoxyModels);
    }

    private void setup(Context context, SmartClassDetail smartClassDetail, ArrayList<EpoxyModel<?>> epoxyModels)
    {
        // With no detail, the network-error model is the only model, and none of the sections
        // below are built.
        if(smartClassDetail == null)
        {
            NetworkErrorViewModel networkErrorViewModel = new NetworkErrorViewModel(context);
            epoxyModels.add(networkErrorViewModel);
        }
        else
        {
            TitleAndTextViewModel briefTextModel = new TitleAndTextViewModel(context,"推荐理由",smartClassDetail.SmartClassBrief);
            epoxyModels.add(briefTextModel);

            TitleAndTextViewModel recommendTextModel = new TitleAndTextViewModel(context,"推荐人群",smartClassDetail.SmartClassRecommendPeople);
            epoxyModels.add(recommendTextModel);

            TitleAndTextViewModel knowledgeTextModel = new TitleAndTextViewModel(context,"知识点GET",smartClassDetail.SmartClassGetList);
            epoxyModels.add(knowledgeTextModel);

            // The references section is left out when the array is null or empty, so no empty
            // section is shown.
            if(smartClassDetail.SmartClassDocument != null && smartClassDetail.SmartClassDocument.length > 0)
            {
                TitleAndTextViewModel documentTextModel = new TitleAndTextViewModel(context,"参考文献",generateDocumentData(smartClassDetail.SmartClassDocument));
                epoxyModels.add(documentTextModel);
            }

            DividerViewModel dividerViewModel = new DividerViewModel(context);
            epoxyModels.add(dividerViewModel);

            DoctorViewModel doctorViewModel = new DoctorViewModel(context,smartClassDetail);
            epoxyModels.add(doctorViewModel);
        }
    }

    /**
     * Joins the entries with newline separators and no trailing newline: {"A","B","C"} gives
     * "A\nB\nC", and a single entry comes back unchanged.
     */
    private String generateDocumentData(String[] documens)
    {
        StringBuilder stringBuilder = new StringBuilder();
        for(int i=0;i<documens.length;i++)
        {
            stringBuilder.append(documens[i]);
            if(i!=documens.length - 1)
            {
                stringBuilder.append("\n");
            }
        }
        return stringBuilder.toString();
    }
}
